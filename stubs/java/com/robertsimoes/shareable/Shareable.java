// Stand-in for Shareable (com.robertsimoes.shareable, not served by any registry here): shares a
// message and a link as plain text through Android's ACTION_SEND chooser.
package com.robertsimoes.shareable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The library can post straight to a chosen social network. Here every share is one ACTION_SEND
 * text: the message is the subject, and the body is the message and the link on separate lines.
 */
public class Shareable {

    private final Context context;
    private final String message;
    private final String url;

    private Shareable(Builder builder) {
        context = builder.context;
        message = builder.message;
        url = builder.url;
    }

    public void share() {
        StringBuilder text = new StringBuilder();
        if (message != null) {
            text.append(message);
        }
        if (url != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (message != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, message);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "Share via");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static class Builder {

        private final Context context;
        private String message;
        private String url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Every channel (the app only passes 0, "all") goes through the system chooser. */
        public Builder socialChannel(int channel) {
            return this;
        }

        public Shareable build() {
            return new Shareable(this);
        }
    }
}
