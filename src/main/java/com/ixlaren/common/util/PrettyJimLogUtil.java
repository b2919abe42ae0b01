/*
 * Formats requests, responses, batch business requests and replies to the server into multi-line,
 * CRLF-separated log text, and writes them through JimLog only when the matching log level is on.
 * Each public method builds its text with a private gen* helper. The request and response helpers
 * pass their payload through filterSensitiveData first. That method looks up the fields to mask by
 * action name and direction in two static tables, and replaces their values in a copy rather than
 * in the payload itself.
 */
package com.ixlaren.common.util;

import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.JsonParameter;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.log.JimLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志美化工具类
 */
public class PrettyJimLogUtil {


    /**
     * Maps an action name to the request fields masked before logging; for "login", a request map
     * {username=a, password=p} is logged as {username=a, password=xxxxxx}.
     */
    private static final Map<String, List<String>> SENSITIVE_REQUEST_MAPPING = new HashMap<>();
    /**
     * Nothing is put into this map in this class, so response payloads go through
     * filterSensitiveData unchanged.
     */
    private static final Map<String, List<String>> SENSITIVE_RESPONSE_MAPPING = new HashMap<>();

    static {
        // [脱敏] 请求时脱敏类型和脱敏字段
        SENSITIVE_REQUEST_MAPPING.put("login",
                Arrays.asList("password"));

    }

    /**
     * 美化log-response日志输出
     */
    public static void logJimResponse(JimRequest jimRequest, JimResponse jimResponse) {
        // 在debug模式下开启
        if (JimLog.isDebugEnabled()) {
            // Formatting runs inside the try so that a failing toJson or toString only produces an
            // error entry and never reaches the caller.
            try {
                String detailRequest = genDetailJimRequest(jimRequest);
                String detailResponse = genDetailJimResponse(jimResponse);
                JimLog.debug(detailRequest + "\r\n" + detailResponse);
            } catch (Throwable throwable) {
                JimLog.error("log response failed.", throwable);
            }
        }
    }

    /**
     * Logs the masked request followed by the throwable, at error level.
     */
    public static void logJimFailure(JimRequest jimRequest, Throwable throwable) {
        if (JimLog.isErrorEnabled()) {
            String detailRequest = genDetailJimRequest(jimRequest);
            JimLog.error(detailRequest + "\r\n", throwable);
        }
    }

    public static void logJimBizRequest(JimRequest bizRequest) {
        if (JimLog.isDebugEnabled()) {
            JimLog.debug(genBizDetailRequest(bizRequest));
        }
    }

    /**
     * A null or empty list logs nothing, and a single request is logged without the batch header.
     */
    public static void logJimBizRequests(List<JimRequest> bizRequests) {
        if (JimLog.isDebugEnabled() && bizRequests != null && !bizRequests.isEmpty()) {
            if (bizRequests.size() == 1) {
                logJimBizRequest(bizRequests.get(0));
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("【将批量处理以下请求】：").append("\r\n");
                for (JimRequest bizRequest : bizRequests) {
                    sb.append(genBizDetailRequest(bizRequest));
                }
                JimLog.debug(sb.toString());
            }
        }
    }

    public static void logJimResponse2Server(JsonParameter jsonParameter) {
        if (JimLog.isDebugEnabled()) {
            JimLog.debug(genResponse2ServerDetail(jsonParameter));
        }
    }

    /**
     * Renders each entry as "key : value" on its own CRLF line, or the text for empty when the map
     * is null or has no entries.
     */
    private static String logMap(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null || map.isEmpty()) {
            sb.append("空");
        } else {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                sb.append(entry.getKey());
                sb.append(" : ");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
        }
        return sb.toString();
    }

    /**
     * A null request yields an empty string, so logJimResponse still logs the response part.
     */
    private static String genDetailJimRequest(JimRequest jimRequest) {
        if (jimRequest == null) {
            return "";
        }
        String requestType = "请求类型: " + jimRequest.action() + "\r\n";
        // 过滤掉敏感数据
        Object params = filterSensitiveData(jimRequest.action(), true, jimRequest.getTransportData());
        // The masked transport data is serialised with Gson, whereas the business and response
        // helpers use toString.
        String ss = GsonUtils.toJson(params);
        String requestParams = "请求参数: " + ss + "\r\n";
        return requestType + requestParams;
    }

    private static String genBizDetailRequest(JimRequest bizRequest) {
        if (bizRequest == null) {
            return "";
        }
        String id = "业务处理id: " + bizRequest.getRequestId() + "\r\n";
        String type = "业务处理类型: " + bizRequest.action() + "\r\n";
        // 过滤掉敏感数据
        Object params = filterSensitiveData(bizRequest.action(), true, bizRequest.jsonParameter().asMapObject());
        String ss = params.toString();
        String content = "业务处理内容: " + ss + "\r\n";
        return id + type + content;
    }

    /**
     * The data is serialised without masking.
     */
    private static String genResponse2ServerDetail(JsonParameter jsonParameter) {
        if (jsonParameter == null) {
            return "";
        }
        String id = "响应服务器请求id: " + jsonParameter.getId() + "\r\n";
        String type = "响应类型: " + jsonParameter.getType() + "\r\n";
        String content = "响应体: " + GsonUtils.toJson(jsonParameter.getData()) + "\r\n";
        return id + type + content;
    }

    private static String genDetailJimResponse(JimResponse jimResponse) {
        if (jimResponse == null) {
            return "";
        }
        String respType = "响应请求类型: " + jimResponse.action() + "\r\n";
        String respCode = "响应请求码: " + jimResponse.getCode() + "\r\n";
        String respMsg = "响应请求码描述: " + jimResponse.getMsg() + "\r\n";
        // 过滤掉敏感数据
        Object data = filterSensitiveData(jimResponse.action(), false, jimResponse.asMapObject());
        String ss = data.toString();
        String respContent = "响应体内容: " + ss + "\r\n";
        return respType + respCode + respMsg + respContent;
    }

    /**
     * 过滤掉敏感信息
     *
     * @param action  操作类型
     * @param request 是否为请求。如果为否表示此参数为响应参数
     * @param o       请求or响应的内容,可能为任意类型
     * @return 过滤后的请求or响应
     */
    private static Object filterSensitiveData(String action, boolean request, Object o) {
        // A null action or payload skips masking and returns the payload as given.
        if (action != null && o != null) {
            List<String> sensitiveFields;
            if (request) {
                // 获取需要过滤的请求敏感字段
                sensitiveFields = SENSITIVE_REQUEST_MAPPING.get(action);
            } else {
                // 获取需要过滤的响应敏感字段
                sensitiveFields = SENSITIVE_RESPONSE_MAPPING.get(action);
            }
            if (sensitiveFields != null && !sensitiveFields.isEmpty()) {
                // An IMapObject is unwrapped to its map only when there are fields to mask;
                // otherwise the wrapper itself is returned.
                if (o instanceof IMapObject) {
                    o = ((IMapObject) o).getMap();
                }
                if (o instanceof Map) {
                    // Masking works on a copy, so the caller's map keeps the real values; fields
                    // absent from the map are not added.
                    Map<String, Object> map = new HashMap<>((Map) o);
                    for (String sensitiveField : sensitiveFields) {
                        if (map.containsKey(sensitiveField)) {
                            map.put(sensitiveField, "xxxxxx");
                        }
                    }
                    o = map;
                } else if (!ReflectUtils.isPrimitiveOrWrapper(o.getClass()) && !(o instanceof String)) {
                    List<Object> list;
                    if (o.getClass().isArray()) {
                        list = PrettyJimLogUtil.toActionMap(sensitiveFields, (Object[]) o);
                    } else if (o instanceof List) {
                        list = PrettyJimLogUtil.toActionMap(sensitiveFields, ((List) o).toArray());
                    } else {
                        list = PrettyJimLogUtil.toActionMap(sensitiveFields, o);
                    }
                    // A one-element result is unwrapped, so a single bean comes back as its masked
                    // map rather than a list.
                    if (list.size() == 1) {
                        o = list.get(0);
                    } else {
                        o = list;
                    }
                }
            }
            return o;
        } else {
            return o;
        }
    }

    /**
     * Converts each element to a map with ReflectUtils.bean2Map and masks the listed keys. The
     * first primitive, wrapper or String element instead makes the method return a fixed-size list
     * view of the whole input.
     */
    private static List<Object> toActionMap(List<String> sensitiveFields, Object... o) {
        List<Object> list = new ArrayList<>();
        for (Object oo : o) {
            if ((oo != null && ReflectUtils.isPrimitiveOrWrapper(oo.getClass())) || oo instanceof String) {
                list = Arrays.asList(o);
                break;
            }
            Map<String, Object> mapObject = ReflectUtils.bean2Map(oo);
            for (String sensitiveField : sensitiveFields) {
                if (mapObject.containsKey(sensitiveField)) {
                    mapObject.put(sensitiveField, "xxxxxx");
                }
            }
            list.add(mapObject);
        }
        return list;
    }


}
