package com.evtevia.kit.service;

/**
 * Shows the reader a message (e.g. an error) in a dialog.
 */
public interface MessageService {
    void showMessageDialog(String title, String message);
}
