package com.renlerel.client.wxapi;

/**
 * Where WeChat answers a payment; handled as in WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
