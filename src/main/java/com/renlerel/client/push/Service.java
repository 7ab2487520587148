/*
 * Empty subclass of JPush's JCommonService, adding no behavior of its own.
 */
package com.renlerel.client.push;

import cn.jpush.android.service.JCommonService;

public class Service extends JCommonService {
}
