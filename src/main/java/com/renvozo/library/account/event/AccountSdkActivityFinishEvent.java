/*
 * Field-less class; its instances carry no data beyond their type.
 */
package com.renvozo.library.account.event;

public class AccountSdkActivityFinishEvent {
}
