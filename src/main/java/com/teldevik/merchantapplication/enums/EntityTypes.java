/*
 * Maps each entity kind to its string code; toString returns that code, so VNM prints "VN_M".
 */
package com.teldevik.merchantapplication.enums;

public enum EntityTypes {
  CALLS("calls"), ORDERS("orders"), VNM("VN_M"), VNC("VN_C"), OO("OO"), OOPRE("OO_PRE"), AG("AG"), MO("MO"), OS("OS"), TR("TR");

  private String value;

  EntityTypes(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return value;
  }

}
