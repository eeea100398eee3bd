package com.evdavan.sdk.ui.game;

/** The big-R (VIP) service page of the role's server. */
public class BigRWebviewFragment extends GameSupportWebviewFragment {
}
