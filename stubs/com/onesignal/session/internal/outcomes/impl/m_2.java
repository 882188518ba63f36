// Stand-in for the push SDK's (OneSignal) outcome table provider, under the name the code uses.
package com.onesignal.session.internal.outcomes.impl;

public final class m_2 {
}
