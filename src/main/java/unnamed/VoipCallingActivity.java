/*
 * Builds its screen in code: the peer's name, a Chronometer and a hang-up button. It registers
 * with EventBus in onCreate and unregisters in onDestroy, so CallStatusEvents arrive on the main
 * thread for the activity's whole life. ANSWERED restarts the timer from the current moment, and
 * FAILED or RELEASED stops the timer and closes the screen.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.VOIPManager;

import de.greenrobot.event.EventBus;

/**
 * 正在进行的语音通话：对方（extra "calledJid"）、从 "startTimestamp"（开始计时的 elapsedRealtime，0 为未接通）
 * 起的通话时长、挂断。通话结束（状态 0 或 6）时关掉。
 */
public class VoipCallingActivity extends BaseActivity {

    private Chronometer chronometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String calledJid = getIntent().getStringExtra("calledJid");
        // A missing extra gives 0, which leaves the timer stopped until an ANSWERED event arrives.
        long start = getIntent().getLongExtra("startTimestamp", 0L);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        // A missing jid shows an empty name instead of looking up null.
        name.setText(calledJid == null ? "" : ContactsManager.getInstance().getUserName(calledJid));
        root.addView(name);
        chronometer = new Chronometer(this);
        root.addView(chronometer);
        if (start > 0L) {
            // Chronometer displays elapsedRealtime minus base, so passing the original answer time
            // resumes the count: a base set 90 s ago shows 01:30.
            chronometer.setBase(start);
            chronometer.start();
        }
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes the screen directly instead of waiting for a status event.
                VOIPManager.getInstance().releaseCall();
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(CallStatusEvent event) {
        if (event.getStatus() == VoipAdapter.STATUS_ANSWERED) {
            // Resetting the base to now counts the call from the answer and discards any earlier
            // start value.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        } else if (event.getStatus() == VoipAdapter.STATUS_FAILED || event.getStatus() == VoipAdapter.STATUS_RELEASED) {
            // Stopped before finish so the timer no longer ticks.
            chronometer.stop();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
