/*
 * Shows a splash screen, then after two seconds opens MainActivity if a token is stored, or
 * LoginActivity if not. onCreate binds the views, starts a background thread, and plays the logo
 * slide-up followed by the text fade-in. It then resets the stored orders and posts the delayed
 * move to the next screen on a Handler. From Lollipop on, the move uses a shared-element
 * transition on the logo and finishes after it; on older versions it starts the screen and
 * finishes plainly. With a token it also asks LoginManager to fetch the configuration.
 */
package com.teldevik.merchantapplication.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.login.managers.LoginManager;
import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.order.managers.RepositoryManager;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;

public class SplashActivity extends AppCompatActivity {

    @Bind(R.id.img_logo) ImageView imgLogo;

    @Bind(R.id.text_setting_up_things) TextView textSettingUpThings;

    /**
     * Kept as a field so the slide-up listener can start it on the text once the logo has arrived.
     */
    private Animation fadeInAnimation;

    /**
     * The same handler must be used in onDestroy to remove the pending move.
     */
    Handler mHandler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must come before animate, which uses both bound views.
        ButterKnife.bind(this);
        initAndroidLogger();
        animate();
        // Orders are reset before either next screen starts.
        RepositoryManager.getInstance(getApplicationContext()).resetOrders();

        mHandler = new Handler();

        // The handler was made on the main thread, so this runnable runs there after 2000 ms and
        // can start activities.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = getString(R.string.transition_logo);

                    // The logo is the shared element. The transition name must match the one given
                    // to the logo on the next screen for it to animate across.
                    Pair pair = Pair.create(imgLogo, transitionName);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(SplashActivity.this, pair);

                    SharedPrefUtils prefUtils = new SharedPrefUtils(getApplicationContext());

                    // A stored token, whatever its value, is what sends the user to MainActivity
                    // instead of logging in again.
                    if (prefUtils.getTlToken() != null) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class), options.toBundle());
                        LoginManager.getInstance(getApplicationContext()).fetchConfiguration();
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class), options.toBundle());
                    }

                } else {

                    SharedPrefUtils prefUtils = new SharedPrefUtils(getApplicationContext());

                    if (prefUtils.getTlToken() != null) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        LoginManager.getInstance(getApplicationContext()).fetchConfiguration();
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }

                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // finishAfterTransition keeps the splash until the shared-element transition
                    // ends. Older versions have no such transition and simply finish.
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen within the delay cancels the move to the next one.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs initOnBackGroundThread on a new thread so that work stays off the main thread. The
     * catch only covers failures to create or start the thread.
     */
    private void initAndroidLogger() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initOnBackGroundThread();
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOnBackGroundThread() {
    }

    /**
     * The logo slides up for 700 ms, and when that ends the text is shown and fades in for 700 ms.
     * restrictDuration(700) caps each animation at 700 ms including repeats, and
     * scaleCurrentDuration(1) leaves that duration unchanged. If anything throws, both views are
     * simply shown without animation.
     */
    private void animate() {
        try {
            imgLogo.setVisibility(View.VISIBLE);

            fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            fadeInAnimation.setDuration(700);
            fadeInAnimation.restrictDuration(700);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    textSettingUpThings.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            fadeInAnimation.scaleCurrentDuration(1);

            final Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_center);
            slideUpAnimation.setDuration(700);
            slideUpAnimation.restrictDuration(700);
            slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The text is made visible here, before its fade starts, so that the animation
                    // has a visible view to act on.
                    imgLogo.setVisibility(View.VISIBLE);
                    textSettingUpThings.setVisibility(View.VISIBLE);
                    textSettingUpThings.startAnimation(fadeInAnimation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }


            });

            slideUpAnimation.scaleCurrentDuration(1);

            imgLogo.startAnimation(slideUpAnimation);
            imgLogo.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.setVisibility(View.VISIBLE);
            textSettingUpThings.setVisibility(View.VISIBLE);
        }
    }
}
