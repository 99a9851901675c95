// Part of the API stand-in (see ApiServer): one message the real server would have e-mailed.
package com.dallanex.server;

/**
 * A mail in the outbox: the address, the subject, the text and the link it carries (or "").
 */
public record Mail(String to, String subject, String body, String link) {

    @Override
    public String toString() {
        return "To: " + to + "\nSubject: " + subject + "\n\n" + body + (link.isEmpty() ? "" : "\n" + link) + "\n";
    }
}
