/*
 * Runs an embedded NanoHTTPD server that, for each request, parses the body, logs the method and
 * parameters, and dispatches on the request path. It then answers with a fixed text body. When the
 * server is not alive, it returns a fixed 500 message instead.
 */
package com.gartenix.bjgh.utils;

import com.gartenix.bjgh.utils.util.LogUtils;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.util.ServerRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class MyServer extends NanoHTTPD {

    private static int TIME = 0;

    public MyServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // isAlive reports whether the server's listening socket is running; otherwise the 500
        // reply at the end is sent.
        if(isAlive()) {
            String path = session.getUri();
            // 忽略 /favicon.ico 请求
            if (path.equals("/favicon.ico")) {
                return null;
            }
            Response response;
            Method method = session.getMethod();

            LogUtils.e(method + "===" + (method == Method.POST));
            try {
                // parseBody reads the request body so that form fields show up in getParms for the
                // log on the next line. The map only collects upload entries and is then
                // discarded.
                session.parseBody(new HashMap<>());
                LogUtils.e(session.getParms());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e(e.toString());
                // An I/O failure becomes a 500 reply, while a ResponseException carries its own
                // HTTP status.
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
            } catch (ResponseException e) {
                e.printStackTrace();
                LogUtils.e(e.toString());
                return newFixedLengthResponse(e.getStatus(), MIME_PLAINTEXT, e.getMessage());
            }

            String queryParameterString = session.getQueryParameterString();
            // Only /getBwqm has a case; every other path falls through to the same reply.
            switch (path) {
                case "/getBwqm":
                    getBwqm(queryParameterString);
                    break;
            }

            String result = "{code: 200,data: {NEWKEY: 11,ttsxyhcs: 222}}";
            InputStream inputStream = new ByteArrayInputStream(result.getBytes());
            // The length comes from the same getBytes call as the stream content, so the declared
            // length matches the bytes sent.
            response = newFixedLengthResponse(Response.Status.OK, "text/plain", inputStream, result.getBytes().length);
            return response;
        }

        String result = "{\"code\": \"500\",\"data\": \"\",\"msg\": \"服务异常，请重启APP\"}";
        InputStream inputStream = new ByteArrayInputStream(result.getBytes());
        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", inputStream, result.getBytes().length);
    }

    public static void main(String[] args) throws Exception {
        // ServerRunner starts this instance on port 8080 and stops it once a line of console input
        // arrives.
        ServerRunner.executeInstance(new MyServer(8080));
    }

    private void getBwqm(String queryParams) {

    }

}
