// Stand-in for the push SDK's (OneSignal) outcome table provider.
package com.onesignal.session.internal.outcomes.impl;

public final class OutcomeTableProvider {
}
