package com.teldevik.merchantapplication.enums;

/**
 * Enum to distinguish dialogs shown in different cases
 * TIMING for opening merchant timing dialog
 * SERVICE for opening services available dialog
 * RIDER for opening riders available dialog
 * DECLINE for decline order dialog
 * CANCEL for cancel order
 * CANCEL_DELIVERY for cancel delivery
 */
public enum DialogType {
    TIMING, SERVICE, RIDER, DECLINE, CANCEL, CANCEL_DELIVERY
}
