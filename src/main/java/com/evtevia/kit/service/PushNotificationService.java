/*
 * Declares push notification registration and subscription to a list of topic names.
 */
package com.evtevia.kit.service;

import java.util.List;

public interface PushNotificationService {
  void register();

  void subscribeToTopics(List<String> topics);
}
