/*
 * Drives a status footer that counts down to the next automatic refresh and then calls the
 * subclass's update. startTimer compares lastUpdateTime with now and does one of three things:
 * updates at once, reports an idle timeout with a retry button, or starts a JieTimer that rewrites
 * the countdown text and calls counting on each tick. Subclasses supply update, counting and
 * loading, and record a finished update through updateLastUpdateTime. stop halts the timer and
 * sets isOnResume so the next startTimer can apply timeOutTime.
 */
package com.evsafen.ui.view;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieTimer;

/**
 * 狀態區塊，定時更新。
 */
public abstract class JieUIUpdateTimerStatusFooter extends JieUIStatusFooter {

    private JieTimer timer = null;
    private int updateTime = 0;
    private int timeOutTime = 0;
    /**
     * Remaining countdown for the current timer run; it starts at updateTime and is shortened by
     * the time already elapsed when startTimer begins a run.
     */
    private int leftTimeInterval = 0;

    /**
     * resetLastUpdateTime and resetToUpdate put this initial string back; while it is set no
     * timeout is reported, and startTimer's elapsed check is measured against it.
     */
    protected String lastUpdateTime = "1985/03/02 12:12:12";

    public boolean isOnResume = false;

    public JieUIUpdateTimerStatusFooter(JieUIActivity jieUIActivity, int updateTime, int timeOutTime) {
        super(jieUIActivity);
        this.updateTime = updateTime;
        this.timeOutTime = timeOutTime;
        leftTimeInterval = updateTime;
    }

    public void resetLastUpdateTime() {
        isOnResume = false;
        lastUpdateTime = "1985/03/02 12:12:12";
    }

    public void startTimer(final JieResponse callback) {
        // While the retry button is showing, startTimer leaves the footer as it is; the retry
        // click calls update directly.
        if (!enableValueButton) {
            // 顯示資訊。
            valueTextView.setText("正在檢查更新時間...");
            // 計算距離上次更新的秒數。
            int timeIntervalSinceNowSecond = JieDateTools.timeIntervalSinceNowSecond(JieDateTools.getDateFromString(lastUpdateTime, "yyyy/MM/dd HH:mm:ss"));
            // The interval is treated as negative elapsed seconds: with updateTime 60 and a last
            // update 70 seconds ago it is -70, so an update or a timeout is due.
            if (timeIntervalSinceNowSecond <= -updateTime) {
                // Timeout applies only after stop() and a finished update (not the sentinel); the
                // failure is reported to callback and a retry button is shown.
                if (isOnResume && !lastUpdateTime.equals("1985/03/02 12:12:12") && timeIntervalSinceNowSecond <= -timeOutTime) {
                    JiePrint.print("timeIntervalSinceNowSecond = " + timeIntervalSinceNowSecond + "，連線逾時。");
                    callback.onFailure("畫面閒置連線逾時，請重新連線。");
                    updateFail("畫面閒置連線逾時，請重新連線 → ", callback);
                } else {
                    if (!lastUpdateTime.equals("1985/03/02 12:12:12")) {
                        JiePrint.print("timeIntervalSinceNowSecond = " + timeIntervalSinceNowSecond + "，需要更新。");
                    }
                    resetToUpdate(callback);
                }
            } else {
                // Example: updateTime 60 and a last update 20 seconds ago gives -20, so
                // leftTimeInterval becomes 40.
                leftTimeInterval = updateTime + timeIntervalSinceNowSecond;
                // 判斷計時器是否正在執行。
                if (timer != null) {
                    // Stopping the earlier timer keeps two runs from both driving the text and
                    // calling resetToUpdate.
                    timer.stop();
                }
                // 開始計時器。
                timer = new JieTimer(activity);
                timer.start(1, new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        int time = activity.getInt(object);
                        if (time <= leftTimeInterval) {
                            // With leftTimeInterval 40, tick 1 shows 40 and tick 40 shows 1, while
                            // tick 41 fails the test above and triggers the update. Above 60 the
                            // text switches to minutes: 125 gives 2 minutes 5 seconds and 120
                            // gives just 2 minutes.
                            int leftTime = (leftTimeInterval + 1 - time);
                            if (leftTime > 60) {
                                int minute = leftTime / 60;
                                int second = leftTime % 60;
                                if (second == 0){
                                    valueTextView.setText(minute + "分後自動更新 ↑ ");
                                } else {
                                    valueTextView.setText(minute + "分" + second + "秒後自動更新 ↑ ");
                                }
                            } else {
                                valueTextView.setText(leftTime + "秒後自動更新 ↑ ");
                            }

                            counting();
                        } else {
                            timer.stop();
                            resetToUpdate(callback);
                        }
                    }
                });
            }
        }
    }

    public abstract void update(JieResponse callback);

    public abstract void counting();

    public abstract void loading();

    private void resetToUpdate(JieResponse callback) {
        disableValueButton();
        valueTextView.setText("正在更新中...");
        // Restoring the initial time means a startTimer call before updateLastUpdateTime runs
        // again treats an update as due and cannot report a timeout.
        lastUpdateTime = "1985/03/02 12:12:12";
        leftTimeInterval = updateTime;

        loading();

        update(callback);
    }

    /**
     * The retry click clears the error text and calls update directly, skipping loading and the
     * countdown.
     */
    protected void updateFail(String errorMessage, final JieResponse callback) {
        if (timer != null) {
            timer.stop();
        }
        descTextView.setText(errorMessage);
        valueTextView.setText("     按此重新連線     ");
        enableValueButton(new JieCallback() {
            @Override
            public void onComplete(Object object, JiePassObject passObject) {
                descTextView.setText("");
                disableValueButton();
                update(callback);
            }
        });
    }

    public void updateLastUpdateTime() {
        updateLastUpdateTime(JieDateTools.getTodayString());
    }

    public void updateLastUpdateTime(String updateTime) {
        this.lastUpdateTime = updateTime;
    }

    public void stop() {
        if (timer != null) {
            timer.stop();
        }
        // Only this sets isOnResume, which the timeout branch of startTimer requires;
        // resetLastUpdateTime clears it.
        isOnResume = true;
    }
}
