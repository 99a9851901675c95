// Stand-in for LiveChat's in-app chat (com.livechatinc.inappchat), which no registry here serves.
// No chat service is reached: the window is a plain full-screen view naming the chat session's
// visitor. The session lasts, as the real one does through the web view's storage, until
// clearSession().
// ChatWindowView: created hidden over the activity's content; shown by showChatWindow(), hidden by
// onBackPressed().
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ChatWindowView extends FrameLayout {
    /** The visitor of the running chat session, kept across windows until clearSession. */
    private static ChatWindowConfiguration session;
    private ChatWindowConfiguration config;
    private ChatWindowEventsListener listener;
    private final TextView message;

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);
    }

    public ChatWindowView(Context context) {
        this(context, null);
    }

    public ChatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        ChatWindowView view = new ChatWindowView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * This stub ignores the context and only forgets the static session. The library clears the
     * web view's cookies and storage instead.
     */
    public static void clearSession(Context context) {
        session = null;
    }

    public void setUpWindow(ChatWindowConfiguration config) {
        this.config = config;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    /** Joins the running session, or starts one for this window's visitor when there is none. */
    public void initialize() {
        if (session == null) {
            session = config;
        }
        message.setText("Chat\n" + session.visitorName + "\n" + session.visitorEmail);
    }

    public void showChatWindow() {
        setVisibility(View.VISIBLE);
        bringToFront();
        if (listener != null) {
            listener.onChatWindowVisibilityChanged(true);
        }
    }

    /** Hides the window; returns false when it was not showing. */
    public boolean onBackPressed() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onChatWindowVisibilityChanged(false);
        }
        return true;
    }
}
