package com.renvozo.library.account.event;

/**
 * Posted when the translucent account page shows its web view to the user.
 */
public class AccountSdkShowWebviewEvent {
}
