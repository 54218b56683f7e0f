/* Stand-in for the play view of the maker's native media SDK (a renderer, not rebuilt): a plain view
   that plays a camera JSON through one stand-in PlayManager, which shows its placeholder frame here. */
package com.lorreno.common.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayWindow extends FrameLayout {
    private IPlayListener listener;
    private PlayManager player;

    public PlayWindow(Context context) {
        super(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayerListener(IPlayListener listener) {
        this.listener = listener;
    }

    public int playAsync(String json) {
        stop();
        player = new PlayManager();
        player.createPlayer(json);
        player.setPlayerListener(listener);
        player.setSurfaceView(this);
        player.playAsync();
        return 0;
    }

    public int stop() {
        if (player != null) {
            player.stopAsync();
            player = null;
        }
        return 0;
    }
}
