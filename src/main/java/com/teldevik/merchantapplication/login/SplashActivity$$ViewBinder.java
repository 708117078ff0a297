/*
 * Binds the splash screen's logo image and setup text to SplashActivity's fields, finding each as
 * a required view by resource id and casting it to the field's type. unbind sets both fields back
 * to null.
 */
package com.teldevik.merchantapplication.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Both lookups use the source passed in, which for an activity is the activity's own view tree.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = (View)finder.findRequiredView(source, R.id.img_logo, "field 'imgLogo'");
    target.imgLogo = ((ImageView)finder.castView(view, R.id.img_logo, "field 'imgLogo'"));

    view = (View)finder.findRequiredView(source, R.id.text_setting_up_things, "field 'textSettingUpThings'");
    target.textSettingUpThings = ((TextView)finder.castView(view, R.id.text_setting_up_things, "field 'textSettingUpThings'"));
  }

  public void unbind(T target)
  {
    target.imgLogo = null;
    target.textSettingUpThings = null;
  }
}
