/*
 * Three public static strings shared across the process, each null until assigned.
 */
package com.solnomex.tdlegou;

public class PayResultS {
    public static String payResults;
    public static String chanUrl;
    public static String AppID;
}
