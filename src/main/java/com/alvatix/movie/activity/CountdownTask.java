/*
 * Timer step that sends the current countdown as the message code and then decrements it. A
 * countdown of 1 sends 1 and becomes 0, and the next run cancels, still sends 0 and leaves -1.
 */
package com.alvatix.movie.activity;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    final RegiestActivity activity;

    CountdownTask(RegiestActivity regiestActivity) {
        this.activity = regiestActivity;
    }

    @Override
    public final void run() {
        if (this.activity.countdown <= 0) {
            cancel();
        }
        this.activity.handler.sendEmptyMessage(this.activity.countdown--);
    }
}
