package com.wellevia.activity.models;

/** The rendered customer-service page (ActivityViewHost); declared plainly, as no job renders one. */
public class CustomerServicePageInfo {
}
