package com.wellevia.activity.widget;

/** The browser view of a web screen host (ActivityViewHost); declared plainly, as no host implements ActivityViewHost. */
public class Brower {
}
