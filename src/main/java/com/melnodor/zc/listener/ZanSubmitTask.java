/*
 * Batches Zan calls: each one increments a counter, and a Timer task fires every interval
 * milliseconds. When the counter is nonzero, the task sends the accumulated count in one
 * VLiveRepository.Live_DianZan call on a new thread, stores the result, and then posts runn to the
 * handler's thread.
 */
package com.melnodor.zc.listener;

import android.content.Context;
import android.os.Handler;

import com.solderel.app.models.ResultModel;
import com.solderel.app.repositories.VLiveRepository;

import java.util.Timer;
import java.util.TimerTask;

public class ZanSubmitTask {
    int zanNum = 0;
    int interval = 5000;
    String liveNumber;
    private Context mcontext;
    private Handler mhandler;
    Timer timer;

    ResultModel.LongAPIResult result;
    Runnable runn = new Runnable() {
        @Override
        public void run() {
            if(result==null || !result.success || result.data <=0 )
                return;
        }
    };

    public ZanSubmitTask(Context context, String liveNumber, int interval, String groupId) {
        this.liveNumber = liveNumber;
        this.interval = interval;
        mhandler = new Handler();
        mcontext = context;
        timer = new Timer();
        mgroupId = groupId;
    }

    private String mgroupId;

    public void Start() {
        // The first tick runs immediately, then one every interval milliseconds.
        timer.schedule(new myTimerTask(), 0, interval);
    }

    public void Stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void Zan() {
        zanNum++;
    }

    class myTimerTask extends TimerTask {
        @Override
        public void run() {
            final int num;
            // Reading and resetting under the same lock as Zan means no increment is lost or sent
            // twice; for example, three Zan calls between ticks send num 3 and leave zanNum at 0.
            synchronized (ZanSubmitTask.this) {
                if (zanNum == 0)
                    return;
                num = zanNum;
                zanNum = 0;
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    result = VLiveRepository.Live_DianZan(liveNumber, mgroupId, num);
                    // The Handler was created in the constructor, so runn runs on that thread's
                    // looper.
                    mhandler.post(runn);
                }
            }.start();
        }
    }
}
