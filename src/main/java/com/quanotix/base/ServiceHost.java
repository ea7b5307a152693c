/*
 * Lists server root addresses as string constants: development hosts on private network ranges,
 * and one release host over HTTPS. Each value is a scheme and a host, with an explicit port on
 * development hosts and no trailing slash, so a path starting with "/" can be appended directly.
 */
package com.quanotix.base;

/**
 * 说明：所有服务器的接口地址。
 */
public class ServiceHost {
    /**
     * 测试
     */
    public static final String host_debug_uat = "http://192.168.16.216:6066";// 开发环境
    /**
     * In several names the number does not match the last part of the address the constant holds,
     * so choose a host by its value, not its name.
     */
    public static final String host_debug_27 = "http://10.13.131.27:9000";// 开发环境
    public static final String host_debug_137 = "http://10.13.131.44:9000";// 开发环境
    public static final String host_debug_uat_out = "http://uat.lending-platform.example:8080";// 开发环境8080
    public static final String host_debug_172 = "http://10.13.130.217:9000";// 开发环境

    public static final String host_debug_238 = "http://10.13.130.238:9000";// 开发环境
    public static final String host_debug_119 = "http://10.13.131.64:9000";// 开发环境
    public static final String host_debug_197 = "http://10.13.131.33:9000";// 开发环境
    public static final String host_debug_196 = "http://10.13.131.97:9000";// 开发环境
    //云校
    public static final String host_yun_xiao1 = "http://192.168.16.203:6066";// 开发环境
    public static final String host_yun_xiao2 = "http://192.168.16.204:6066";// 开发环境
    public static final String host_yun_xiao3 = "http://192.168.16.205:6066";// 开发环境
    public static final String host_yun_xiao4 = "http://192.168.16.206:6066";// 开发环境
    public static final String host_yun_xiao5 = "http://192.168.16.53:6066";// 开发环境
    public static final String host_yun_xiao6 = "http://192.168.16.54:6066";// 开发环境
    public static final String host_yun_xiao7 = "http://192.168.16.207:6066";// 开发环境
    /**
     * Its value uses port 6066 on the same subnet as the group above, and its trailing comment
     * marks it as a development host.
     */
    public static final String host_release_8000 = "http://192.168.16.213:6066";// 开发环境
    /**
     * 正式
     */
    public static final String host_release = "https://www.lending-platform.example";// 正式环境
}
