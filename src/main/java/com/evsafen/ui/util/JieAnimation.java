/*
 * Wraps ViewPropertyAnimator to move and fade views from an explicit start value; the overloads
 * default the duration to 300, the delay to 0 and the callback to null. When a callback is given,
 * an animator listener calls its onComplete with the animated view once the animation ends.
 * playFadeInAndOut chains fade-in and fade-out callbacks through a shared instance and carries the
 * duration in each callback's pass objects, so the view keeps pulsing.
 */
package com.evsafen.ui.util;

import android.animation.Animator;
import android.view.View;

import com.evsafen.ui.handler.JieCallback;

public class JieAnimation {
    /**
     * playFadeIn and playFadeOut are instance methods, and this instance lets the static chain
     * call them.
     */
    private static final JieAnimation sharedInstance = new JieAnimation();
    public static void move(View view, float fromX, float toX, float fromY, float toY, long time){
        move(view, fromX, toX, fromY, toY, time, 0);
    }

    public static void move(View view, float fromX, float toX, float fromY, float toY, long time, long delay){
        move(view, fromX, toX, fromY, toY, time, delay, null);
    }
    /**
     * The start translation is applied at once, before any delay, so the view jumps to (fromX,
     * fromY) and waits there.
     */
    public static void move(View view, float fromX, float toX, float fromY, float toY, long time, long delay, JieCallback callback){
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        view.animate().translationX(toX).translationY(toY).setDuration(time).setStartDelay(delay).start();
        if(callback != null){
            setCallback(view, callback);
        }
    }



    public static void fadeIn(View view){
        fadeIn(view, 300);
    }

    public static void fadeIn(View view, long time){
        fadeIn(view, time, 0);
    }

    public static void fadeIn(View view, long time, long delay){
        fadeIn(view, time, delay, null);
    }
    public static void fadeIn(View view, long time, long delay, JieCallback callback){
        alpha(view, 0f, 1f, time, delay, callback);
    }

    public static void fadeOut(View view){
        fadeOut(view, 300);
    }

    public static void fadeOut(View view, long time){
        fadeOut(view, time, 0);
    }

    public static void fadeOut(View view, long time, long delay){
        fadeOut(view, time, delay, null);
    }
    public static void fadeOut(View view, long time, long delay, JieCallback callback){
        alpha(view, 1f, 0f, time, delay, callback);
    }


    /**
     * This always starts from alpha 1, not the view's current alpha: alphaTo(v, 0.5f) on a hidden
     * view pops it to 1, then fades it to 0.5 over 300.
     */
    public static void alphaTo(View view, float toAlpha){
        alpha(view, 1f, toAlpha, 300);
    }

    public static void alpha(View view, float fromAlpha, float toAlpha, long time){
        alpha(view, fromAlpha, toAlpha, time, null);
    }

    public static void alpha(View view, float fromAlpha, float toAlpha, long time, JieCallback callback){
        alpha(view, fromAlpha, toAlpha, time, 0, callback);
    }
    /**
     * The listener goes onto the view's ViewPropertyAnimator right after start(), and calls
     * without a callback leave any earlier listener in place.
     */
    public static void alpha(final View view, float fromAlpha, float toAlpha, long time, long delay, JieCallback callback){
        view.setAlpha(fromAlpha);
        view.animate().alpha(toAlpha).setDuration(time).setStartDelay(delay).start();
        if(callback != null){
            setCallback(view, callback);
        }
    }

    /**
     * For example, playFadeInAndOut(v, 500) fades v in over 500; that end callback fades it out
     * over 500, whose callback fades it in again, and this code sets no end condition.
     */
    public static void playFadeInAndOut(View view, long time){
        JieAnimation.fadeIn(view, time, 0, new JieCallback(time) {
            @Override
            public void onComplete(Object data, JiePassObject passObject) {
                sharedInstance.playFadeOut(data, passObject);
            }
        });
    }
    /**
     * data must be the View and passObject must hold the duration at index 0, as set by
     * JieCallback(time); each new callback carries the same time forward.
     */
    public void playFadeIn(final Object data, JiePassObject passObject){
        final long time = passObject.getLong(0);
        JieAnimation.fadeIn((View) data, time,0, new JieCallback(time) {
            @Override
            public void onComplete(Object data, JiePassObject passObject) {
                sharedInstance.playFadeOut(data, passObject);
            }
        });
    }

    public void playFadeOut(final Object data, JiePassObject passObject){
        final long time = passObject.getLong(0);
        JieAnimation.fadeOut((View) data, time,0, new JieCallback(time) {
            @Override
            public void onComplete(Object data, JiePassObject passObject) {
                sharedInstance.playFadeIn(data, passObject);
            }
        });
    }

    /**
     * Only the end event is forwarded, because the start, cancel and repeat hooks do nothing.
     */
    private static void setCallback(final View view, final JieCallback callback){
        view.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is passed as data, which is what lets playFadeIn and playFadeOut cast
                // data back to View.
                callback.onComplete(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
