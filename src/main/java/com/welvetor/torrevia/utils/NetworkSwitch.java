/*
 * Chooses the base URL that HttpReqFactory uses by speed-testing server IPs on a background
 * HandlerThread. The candidates are fixed lists under the keys "dx" and "lt", plus addresses from
 * a live DNS lookup. getInstance and init set the current net and chl and restore the saved
 * fastest-IP map from the session. initSetting then posts speedTestTask, which runs testSpeed,
 * picks an IP with getTheFast, stores it in fast_ip_map under net and finally calls setBaseUrl.
 * getRetryIp separately hands out fallback IPs one at a time, and reset clears the used-IP list.
 */
package com.welvetor.torrevia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrevia.core.utils.NetUtil;
import com.welvetor.torrevia.http.request.HttpReqFactory;
import com.welvetor.torrevia.http.session.SessionData;
import com.welvetor.torrevia.shareprefrence.SpConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@NBSInstrumented
public class NetworkSwitch {
    /** 联通 */
    public static final String CHL_LT = "lt";
    /** 电信 */
    public static final String CHL_DX = "dx";
    /** 3G */
    public static final String NET_3G = "3g";
    /** WIFI */
    public static final String NET_WIFI = "wifi";

    /**
     * Created on the first getInstance call, and creating it starts the speed thread.
     */
    private static NetworkSwitch instance;
    public static final String DN_ADDRESS = "api.example";
    public static final String KEY_LT = "lt";
    public static final String KEY_DX = "dx";
    public static final String KEY_DNS = "dns";

    /**
     * IPs already returned by getRetryIp. They are skipped on later calls until reset clears the
     * list.
     */
    private List<String> badIps;
    /**
     * Measured connect times keyed by IP. Entries build up across runs, and a new measurement
     * overwrites the old one.
     */
    private Map<String, IpSpeed> ipSpeeds;
    private Context context;
    private HandlerThread speedThread;
    private Handler speedHandler = null;
    private Handler fallbackHandler = null;

    public String net = NET_WIFI; // 当前用的wifi还是3g
    public String chl = CHL_DX; // 当前用的电信还是联通

    /**
     * Runs on speedThread because testSpeed performs blocking network I/O. When no IP is chosen,
     * the map is left alone, but setBaseUrl still runs and falls back to the fixed lists.
     */
    private Runnable speedTestTask = new Runnable() {
        @Override
        public void run() {
            testSpeed();
            String fastestIp = getTheFast();
            if (fastestIp != null && fastestIp.length() > 0) {
                fast_ip_map.put(net, fastestIp);
                SessionData.get().setVal("ip_map", fast_ip_map);
                Logger.i("保存"+net+"下最快ip="+fastestIp);
            }
            setBaseUrl();
        }
    };

    /**
     * 保存域名解析的结果分渠道的IP地址数组
     */
    public Map<String, String[]> d_ip_map;

    /**
     * 分net分chl存放最快的IP
     */
    public Map<String, String> fast_ip_map;

    /**
     * Both fixed lists are filled here, so d_ip_map.get(chl) is never null while chl is "dx" or
     * "lt". The thread is started now so initSetting can take its Looper.
     */
    private NetworkSwitch() {
        fast_ip_map = new HashMap<String, String>();
        d_ip_map = new HashMap<String, String[]>();
        badIps = new ArrayList<String>();
        ipSpeeds = new HashMap<String, IpSpeed>();
        String[] dx = new String[] {
                "203.0.113.1", "203.0.113.2"
        };
        d_ip_map.put(KEY_DX, dx);
        String[] lt = new String[] {
                "203.0.113.3", "203.0.113.4"
        };
        d_ip_map.put(KEY_LT, lt);

        speedThread = new HandlerThread("netSwitch");
        speedThread.start();
    }

    public static NetworkSwitch getInstance() {
        if (instance == null) {
            instance = new NetworkSwitch();
        }
        return instance;
    }

    /**
     * A null context keeps any earlier one. A status from NetUtil other than 1 or 2 leaves net and
     * chl unchanged.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context;
        }
        if (NetUtil.getNetStatus(context) == 1) {
            net = NET_WIFI;
            chl = CHL_DX;
        } else if (NetUtil.getNetStatus(context) == 2) {
            net = NET_3G;
            String chlName = null;
            if (this.context != null) {
                // The subscriber id can be null, and then chl stays "dx".
                chlName = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSubscriberId();
            }
            if (chlName != null) {
                // IMSI为46001为联通，IMSI为46003为电信，IMSI46000为移动
                if (chlName.startsWith("46001")) { // 中国联通
                    chl = CHL_LT;
                } else {// 中国移动/其它
                    chl = CHL_DX;
                }
            } else {
                chl = CHL_DX;
            }
        }
        // A saved map replaces the empty default only when it has entries.
        Map<String, String> fastIpMaps = (Map<String, String>) SessionData.get().getVal("ip_map");
        if(fastIpMaps != null && fastIpMaps.size() > 0) {
            fast_ip_map = fastIpMaps;
        }
    }

    /**
     * Performs a real-time DNS resolution of the DN_ADDRESS and returns the IP
     * address list.
     * 
     * @return IP addresses.
     */
    private String[] resolveDnsIps() {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(DN_ADDRESS);

            // Every failure, and an empty result, yields an empty array rather than null.
            if (addresses != null && addresses.length > 0) {
                String[] results = new String[addresses.length];

                for (int i = 0; i < addresses.length; i++) {
                    results[i] = addresses[i].getHostAddress();
                }

                return results;
            }
        } catch (UnknownHostException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return new String[0];
    }

    /**
     * Connects to the host over HTTP and reads the response.
     * 
     * @param host host or IP to request
     * @return The time it takes to connect to the server and read its response,
     *         or Long.MAX_VALUE if the request has failed.
     */
    private long measureConnectTime(final String host) {
        HttpURLConnection connection = null;
        InputStream stream = null;

        try {
            URL url = new URL("http://" + host);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // Timing starts before connect and stops only after the whole body has been read, so
            // both latency and transfer count. The body itself is thrown away.
            long t0 = System.currentTimeMillis();
            connection.connect();

            int code = connection.getResponseCode();
            // Only 200 and 206 count as success. Any other code, or any throwable, returns
            // Long.MAX_VALUE.
            if (code == 200 || code == 206) {
                stream = connection.getInputStream();
                if (stream != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        builder.append(line + "\n");
                    }

                    long t1 = System.currentTimeMillis();
                    return t1 - t0;
                }
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception | Error ex) {
                    // fail silently
                }
            }
        }

        return Long.MAX_VALUE;
    }

    /**
     * Returns the fastest IP.
     */
    public String getTheFast() {
        // Entries are sorted fastest first. Every IP within 500 ms of the fastest becomes a
        // candidate, and one is chosen at random to spread the load. Example: times 100, 350 and
        // 700 give differences of 250 and 600, so count is 2 and index 0 or 1 is returned.
        if(ipSpeeds != null && ipSpeeds.size() > 0) {
            //排序
            List<Map.Entry<String, IpSpeed>> list = new ArrayList<Map.Entry<String, IpSpeed>>(
                    ipSpeeds.entrySet());
            Collections.sort(list, new Comparator() {

                @Override
                public int compare(Object first, Object second) {
                    return compareEntries((Map.Entry) first, (Map.Entry) second);
                }

                public int compareEntries(Map.Entry<String, IpSpeed> o1, Map.Entry<String, IpSpeed> o2) {
                    return o1.getValue().compareSpeed(o2.getValue());
                }
            });

            //从排序好的列表中随机获取一个ip

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Logger.i(list.get(i).getKey() + " " + list.get(i).getValue());
                }
                long fastest = list.get(0).getValue().getConnectTime();
                // testSpeed stores only successful times, so this branch matters only if a
                // Long.MAX_VALUE entry gets into the map.
                if (fastest != Long.MAX_VALUE) {
                    int count = 1;
                    long sub;
                    // The list is sorted, so the first gap of 500 ms or more ends the candidate
                    // range.
                    while (count < list.size()) {
                        sub = list.get(count).getValue().getConnectTime() - fastest;
                        if (sub < 500) {
                            count++;
                        } else {
                            break;
                        }
                    }

                    Random rd = new Random();
                    int index = rd.nextInt(count);
                    Logger.i("从前"+count+"个中随机取，第"+index+"个IP");

                    return list.get(index).getKey();
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Only successful measurements are stored. An IP that fails now keeps any time it had from an
     * earlier run.
     */
    public void testSpeed() {
        long lastTestTime = System.currentTimeMillis();

        String[] ips_dn = d_ip_map.get(KEY_DX);
        String[] ips_lt = d_ip_map.get(KEY_LT);
        String[] ips_rt_resolve = resolveDnsIps();

        if (ips_dn != null && ips_dn.length > 0) {
            for (int i = 0; i < ips_dn.length; i++) {
                long connectTime = measureConnectTime(ips_dn[i]);
                if (connectTime != Long.MAX_VALUE) {
                    ipSpeeds.put(ips_dn[i], new IpSpeed(connectTime, KEY_DX));
                }
            }
        }

        if (ips_lt != null && ips_lt.length > 0) {
            for (int i = 0; i < ips_lt.length; i++) {
                long connectTime = measureConnectTime(ips_lt[i]);
                if (connectTime != Long.MAX_VALUE) {
                    ipSpeeds.put(ips_lt[i], new IpSpeed(connectTime, KEY_LT));
                }
            }
        }

        if (ips_rt_resolve != null && ips_rt_resolve.length > 0) {
            // The DNS list is stored only when the lookup returned addresses, so getRetryIp may
            // find no "dns" entry.
            d_ip_map.put(KEY_DNS, ips_rt_resolve);

            for (int i = 0; i < ips_rt_resolve.length; i++) {
                // 已测速的IP跳过
                if (ipSpeeds.containsKey(ips_rt_resolve[i])) {
                    continue;
                }

                long connectTime = measureConnectTime(ips_rt_resolve[i]);
                if (connectTime != Long.MAX_VALUE) {
                    ipSpeeds.put(ips_rt_resolve[i], new IpSpeed(connectTime, KEY_DNS));
                }
            }
        }

        long nowTime = System.currentTimeMillis();
    }

    /**
     * The fastest IP is looked up by net ("wifi" or "3g"). Without one, a random IP from the fixed
     * list for chl is used; with two entries, nextInt(2) picks 0 or 1.
     */
    public void setBaseUrl() {
        if(fast_ip_map != null && fast_ip_map.size() > 0) {
            String fastIp = fast_ip_map.get(net);
            if(fastIp != null && fastIp.length() > 0) {
                // 使用最快IP
                HttpReqFactory.setREAD_BASE_URL("http://" + fastIp + "/");
            } else {
                int rand = new Random().nextInt(d_ip_map.get(chl).length);
                HttpReqFactory.setREAD_BASE_URL("http://" + d_ip_map.get(chl)[rand]
                + "/");
            }
        } else {
            int rand = new Random().nextInt(d_ip_map.get(chl).length);
            HttpReqFactory.setREAD_BASE_URL("http://" + d_ip_map.get(chl)[rand]
                    + "/");
        }
    }

    public void initSetting() {
        // A server chosen in the settings (saved under "server_ip") stays: no speed test replaces it.
        if (!TextUtils.isEmpty(SpConfig.getString("server_ip"))) {
            return;
        }
        // A new Handler on speedThread is created on every call, so each call queues one more
        // speed test.
        speedHandler = new Handler(speedThread.getLooper());
        speedHandler.post(speedTestTask);
    }

    /**
     * After the clear, getRetryIp starts again from the first IP of the preferred list.
     */
    public void reset() {
        badIps.clear();
        setBaseUrl();
    }

    /**
     * The ip is stored under the chl key only when that key has no value yet. Empty values and
     * DN_ADDRESS are ignored, and the map is saved to the session.
     */
    public void updateIpMapIfNecessary(String ip) {
        if (ip != null && ip.length() > 0 && !DN_ADDRESS.equals(ip)) {
            if (fast_ip_map.get(chl) == null || fast_ip_map.get(chl).length() == 0) {
                fast_ip_map.put(chl, ip);
                SessionData.get().setVal("ip_map", fast_ip_map);
            }
        }
    }

    /**
     * Order for chl "dx": the dx list, then the DNS list, then the lt list. For "lt", the lt list
     * comes first and the dx list last. Each IP returned goes into badIps, so with two dx IPs and
     * no DNS list, calls return dx[0], dx[1], lt[0], lt[1] and then null until reset.
     */
    public String getRetryIp() {
        String[] ips_dn = d_ip_map.get(KEY_DX);
        String[] ips_rt_resolve = d_ip_map.get(KEY_DNS);
        String[] ips_lt = d_ip_map.get(KEY_LT);

        int dxLength = ips_dn.length;
        int dnsLength = (ips_rt_resolve != null) ? ips_rt_resolve.length : 0;
        int ltLength = ips_lt.length;

        if (KEY_DX.equals(chl)) {
            for (int i = 0; i < dxLength; i++) {
                if (!badIps.contains(ips_dn[i])) {
                    badIps.add(ips_dn[i]);
                    return ips_dn[i];
                }
            }
            if (ips_rt_resolve != null) {
                for (int j = 0; j < dnsLength; j++) {
                    if (!badIps.contains(ips_rt_resolve[j])) {
                        badIps.add(ips_rt_resolve[j]);
                        return ips_rt_resolve[j];
                    }
                }
            }
            for (int i = 0; i < ltLength; i++) {
                if (!badIps.contains(ips_lt[i])) {
                    badIps.add(ips_lt[i]);
                    return ips_lt[i];
                }
            }
        } else if (KEY_LT.equals(chl)) {
            for (int i = 0; i < ips_lt.length; i++) {
                if (!badIps.contains(ips_lt[i])) {
                    badIps.add(ips_lt[i]);
                    return ips_lt[i];
                }
            }

            if (ips_rt_resolve != null) {
                for (int j = 0; j < ips_rt_resolve.length; j++) {
                    if (!badIps.contains(ips_rt_resolve[j])) {
                        badIps.add(ips_rt_resolve[j]);
                        return ips_rt_resolve[j];
                    }
                }
            }
            for (int i = 0; i < ips_dn.length; i++) {
                if (!badIps.contains(ips_dn[i])) {
                    badIps.add(ips_dn[i]);
                    return ips_dn[i];
                }
            }

        }
        return null;
    }

    /**
     * A measured time plus the key of the list the IP came from. The key appears only in toString.
     */
    class IpSpeed implements Comparable {
        // speed保存着IP响应的速度
        long connectTime;

        //ip直接解析的运营商
        String type;

        @Override
        public int compareTo(Object o) {
            return compareSpeed((IpSpeed)o);
        }

        public IpSpeed(long connectTime, String type) {
            this.connectTime = connectTime;
            this.type = type;
        }

        public long getConnectTime() {
            return connectTime;
        }

        /**
         * Smaller times sort first, Long.MAX_VALUE sorts last, and equal times compare as 0.
         */
        public int compareSpeed(IpSpeed ip) {
            if (connectTime == ip.connectTime) {
                return 0;
            } else if (connectTime == Long.MAX_VALUE) {
                return 1;
            } else if (ip.connectTime == Long.MAX_VALUE) {
                return -1;
            } else {
                if (connectTime > ip.connectTime)
                    return 1;
                else
                    return -1;
            }
        }

        @Override
        public String toString() {
            return "connectTime["+connectTime+"], type["+type+"]";
        }
    }
}
