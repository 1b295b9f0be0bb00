/*
 * Empty event class with no fields, so an instance carries only its type.
 */
package com.selvovik.okbang.event;

public class LoginEvent {
}
