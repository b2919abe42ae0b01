/*
 * Describes one backend server as a mutable bean: its ip, id, version, current request count and
 * the ports for file, socket, SSL socket, HTTP, HTTPS, websocket and stream traffic.
 * DefaultChooseStrategy orders servers by count, and NLBServiceImpl builds resource URLs from ip,
 * httpPort and httpsPort. httpPostUrl and httpsPostUrl are built lazily and cached in transient
 * fields. EMPTY is a shared fallback instance returned when no resource server is known.
 */
package com.ixlaren.nlb.model;

/**
 * <p/> 服务器对象
 */
@SuppressWarnings("unused")
public class Server {
    // 绝不可靠服务器
    public static transient Server EMPTY = empty();

    public int getFilePort() {
        return filePort;
    }

    public void setFilePort(int filePort) {
        this.filePort = filePort;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    private int filePort;
    /**
     * Load value read by DefaultChooseStrategy; servers with lower counts sort first.
     */
    private int count;  //服务器当前的请求数量
    private int socketPort;
    private int sslSocketPort;  //sslsocket端口
    private boolean resource;
    private int httpPort;
    private int httpsPort;
    private int websocketPort;
    private String serverId;
    private int streamPort;
    private String version;
    private String ip;
    private transient String httpPostUrl;
    private transient String httpsPostUrl;

    public boolean isResource() {
        return resource;
    }

    public void setResource(boolean resource) {
        this.resource = resource;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public int getWebsocketPort() {
        return websocketPort;
    }

    public void setWebsocketPort(int websocketPort) {
        this.websocketPort = websocketPort;
    }

    public String getServerId() {
        return serverId==null?getIp():serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String httpPostUrl() {
        if (httpPostUrl == null) {
            httpPostUrl = "http://" + ip + ":" + httpPort;
        }
        return httpPostUrl;
    }

    /**
     * Same one-time caching as httpPostUrl, using the https scheme and httpsPort.
     */
    public String httpsPostUrl() {
        if (httpsPostUrl == null) {
            httpsPostUrl = "https://" + ip + ":" + httpsPort;
        }
        return httpsPostUrl;
    }

    public int getSslSocketPort() {
        return sslSocketPort;
    }

    public void setSslSocketPort(int sslSocketPort) {
        this.sslSocketPort = sslSocketPort;
    }

    @Override
    public String toString() {
        return "Server{" +
                "filePort=" + filePort +
                ", count=" + count +
                ", socketPort=" + socketPort +
                ", sslSocketPort=" + sslSocketPort +
                ", resource=" + resource +
                ", httpPort=" + httpPort +
                ", httpsPort=" + httpsPort +
                ", websocketPort=" + websocketPort +
                ", serverId='" + serverId + '\'' +
                ", streamPort=" + streamPort +
                ", version='" + version + '\'' +
                ", ip='" + ip + '\'' +
                ", httpPostUrl='" + httpPostUrl + '\'' +
                ", httpsPostUrl='" + httpsPostUrl + '\'' +
                '}';
    }

    private static Server empty() {
        Server server = new Server();
        server.setIp("illegal_host");
        server.setHttpPort(80);
        server.setHttpsPort(443);
        return server;
    }
}
