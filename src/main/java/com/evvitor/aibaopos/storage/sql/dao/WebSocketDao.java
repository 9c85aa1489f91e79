package com.evvitor.aibaopos.storage.sql.dao;

/**
 * 局域网 WebSocket 请求的数据方法：MyWebSocketService 按请求中的方法名反射调用
 * public Object name(JSONObject)，在一个事务中执行。代码中的客户端未调用任何方法名。
 */
public class WebSocketDao {
}
