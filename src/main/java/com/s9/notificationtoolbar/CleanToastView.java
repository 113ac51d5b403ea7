/*
 * Shows an icon and a message that grow and fade in, stay for a while, then shrink and fade out,
 * after which the view is removed from the window manager. The steps pass through one handler
 * using message codes: 1 starts the enter animation, 2 the exit and 3 the removal. The end of the
 * enter animation posts 2 after 1500 ms, and the end of the exit posts 3. Below API 17 the steps
 * use XML view animations, and from API 17 on they use property animator sets. The showing flag
 * links the enter step, which sets it, with removeToast, which acts only while it is set.
 */
package com.s9.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s9launcher.galaxy.launcher.R;

public class CleanToastView extends FrameLayout {
    /**
     * Message codes: 1 starts the enter animation, 2 the exit animation and 3 the removal. Sending
     * delayed messages here is what spaces the steps out in time.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    startEnterAnimation();
                    break;
                case 2:
                    startExitAnimation();
                    break;
                case 3:
                    removeToast(CleanToastView.this);
                    break;
            }
        }
    };
    /**
     * The animator sets are used from API 17 on, and the Animation pair below that. Only the pair
     * that matches the device is filled in by the constructor.
     */
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private WindowManager windowManager;
    private View contentView;
    private LinearLayout rootLayout;
    private ImageView iconView;
    private TextView messageView;
    /**
     * Set by startEnterAnimation and cleared by removeToast, so removeView is only tried after an
     * enter has started.
     */
    private boolean showing;

    public CleanToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // When a root is given, inflate attaches the layout to this view and returns the root, so
        // contentView is this view.
        contentView = inflater.inflate(R.layout.clean_toast_layout, this);
        messageView = contentView.findViewById(R.id.message_textview);
        rootLayout = contentView.findViewById(R.id.root_layout);
        iconView = contentView.findViewById(R.id.toast_iv);
        // All three views stay hidden until startEnterAnimation makes them visible.
        messageView.setVisibility(GONE);
        rootLayout.setVisibility(GONE);
        iconView.setVisibility(GONE);
        enterAnimator = new AnimatorSet();
        exitAnimator = new AnimatorSet();
        // A set's duration also applies to each animator played in it, so every fade and scale
        // below lasts 1000 ms.
        enterAnimator.setDuration(1000);
        exitAnimator.setDuration(1000);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.enterAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.cleaner_toast_enter);
            exitAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.cleaner_toast_exit);
        } else {
            // The root layout and the message fade from transparent to opaque while both axes
            // scale from half to full size, all at once. The exit set below runs the same values
            // in reverse.
            this.enterAnimator.playTogether(ObjectAnimator.ofFloat(this.rootLayout, "alpha", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(this.rootLayout, "scaleX", new float[]{0.5F, 1.0F}), ObjectAnimator.ofFloat(this.rootLayout, "scaleY", new float[]{0.5F, 1.0F}), ObjectAnimator.ofFloat(this.messageView, "alpha", new float[]{0.0F, 1.0F}), ObjectAnimator.ofFloat(this.messageView, "scaleX", new float[]{0.5F, 1.0F}), ObjectAnimator.ofFloat(this.messageView, "scaleY", new float[]{0.5F, 1.0F}));
            this.exitAnimator.playTogether(ObjectAnimator.ofFloat(this.rootLayout, "alpha", new float[]{1.0F, 0.0F}), ObjectAnimator.ofFloat(this.rootLayout, "scaleX", new float[]{1.0F, 0.5F}), ObjectAnimator.ofFloat(this.rootLayout, "scaleY", new float[]{1.0F, 0.5F}), ObjectAnimator.ofFloat(this.messageView, "alpha", new float[]{1.0F, 0.0F}), ObjectAnimator.ofFloat(this.messageView, "scaleX", new float[]{1.0F, 0.5F}), ObjectAnimator.ofFloat(this.messageView, "scaleY", new float[]{1.0F, 0.5F}));
        }

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The parameters describe a full-width, full-height overlay at the top of the screen that
        // takes neither focus nor touches.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.gravity = Gravity.TOP;

        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
    }

    /**
     * removeView throws if the view is not attached, so the error is caught and printed and the
     * cleanup still runs. After that, pending enter messages are dropped and the flag is cleared.
     */
    static void removeToast(CleanToastView toast) {
        if (toast.showing) {
            try {
                toast.windowManager.removeView(toast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.handler.removeMessages(1);
            toast.showing = false;
        }
    }

    public final void startExitAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setAnimationListener replaces any earlier listener, so repeated shows on this path
            // do not stack end callbacks.
            rootLayout.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // The views are hidden before code 3 detaches the toast, so nothing stays
                    // drawn in the meantime.
                    messageView.setVisibility(INVISIBLE);
                    rootLayout.setVisibility(INVISIBLE);
                    iconView.setVisibility(INVISIBLE);
                    handler.sendEmptyMessage(3);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

            });
        } else {
            // The set is shared by every show, so the previous show's listener is removed first.
            exitAnimator.removeAllListeners();
            // The end callback comes on a later animation frame, so a listener added right after
            // start still receives it.
            exitAnimator.start();
            exitAnimator.addListener(new Animator.AnimatorListener() {

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    messageView.setVisibility(INVISIBLE);
                    rootLayout.setVisibility(INVISIBLE);
                    iconView.setVisibility(INVISIBLE);
                    handler.sendEmptyMessage(3);
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                }

            });
        }
    }

    /**
     * With the 1000 ms animator durations, the removal message comes about 1000 + 1500 + 1000 =
     * 3500 ms after this is called.
     */
    public final void startEnterAnimation() {
        messageView.setVisibility(VISIBLE);
        rootLayout.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rootLayout.startAnimation(enterAnimation);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

            });
        } else {
            // The set is reused for every show, so old listeners are dropped to avoid posting more
            // than one exit message per end.
            enterAnimator.removeAllListeners();
            enterAnimator.start();
            enterAnimator.addListener(new Animator.AnimatorListener() {

                // A cancelled enter still schedules the exit, so the toast does not stay on
                // screen.
                public void onAnimationCancel(Animator animation) {
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                public void onAnimationEnd(Animator animation) {
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                }

            });
        }
        // Set after the enter starts, which enables the removal that code 3 later triggers.
        showing = true;
    }

}
