package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging's message: its notification part (title and body), or
 * none for a data-only message. The host builds it from what it received.
 */
public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
