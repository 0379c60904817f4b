/*
 * Builds a multipart form from text parameters and file paths and sends it with one shared
 * OkHttpClient. The answer goes through the same parse-and-dispatch rules as ResponseListener.
 * exequte returns at once; the callback runs on an OkHttp thread, and ResponseHandler moves the
 * result to the main thread. Both lists must be non-null, since they are iterated without checks.
 */
package cn.master.volley.models.response.listener;

import com.ta.internal.multipart.upload.HttpType;
import com.ta.internal.multipart.upload.UploadParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.handler.ResponseHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：以multipart表单（POST或PUT）发出文本参数与文件（参数值是文件路径），
 * 应答同ResponseListener一样解析并交给handler。
 */
public class ResponseForMultiPartListener<T> {

    /**
     * One client serves all instances, so connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final ResponseHandler<?> handler;
    private final ResponseParser<? extends T> parser;
    private final HttpType httpType;
    private final String api;
    private final List<UploadParams> files;
    private final List<UploadParams> params;

    public ResponseForMultiPartListener(ResponseHandler<?> handler, ResponseParser<? extends T> parser, HttpType httpType, String api,
                                        List<UploadParams> files, List<UploadParams> params) {
        this.handler = handler;
        this.parser = parser;
        this.httpType = httpType;
        this.api = api;
        this.files = files;
        this.params = params;
    }

    /**
     * 开始上传
     */
    public void exequte() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (UploadParams param : params) {
            body.addFormDataPart(param.getParamKey(), param.getParamValue());
        }
        for (UploadParams param : files) {
            File file = new File(param.getParamValue());
            // The MIME type is guessed from the file name; an unrecognised name is sent as
            // application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // The file is only referenced here and read while the body is written. A missing or
            // unreadable file then fails the call through onFailure.
            body.addFormDataPart(param.getParamKey(), file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        Request.Builder request = new Request.Builder().url(api);
        // Only HttpPut switches to PUT; any other HttpType value is sent as POST.
        if (httpType == HttpType.HttpPut) {
            request.put(body.build());
        } else {
            request.post(body.build());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // There is no answer at all, so the code is 0 and there is no data.
                handler.failed(0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read for any HTTP status, so an error status with a parsable
                // envelope is still dispatched by the envelope's code.
                String text = response.body().string();
                Wrapper<? extends T> wrapper;
                try {
                    wrapper = parser.parse(text);
                } catch (Exception e) {
                    wrapper = null;
                }
                if (wrapper == null) {
                    handler.failed(response.code(), null);
                } else if (wrapper.isSuccess()) {
                    // Uploads are never served from a cache, so isCache is false.
                    handler.succeed(false, wrapper.getData());
                } else if (wrapper.isInvalidUser()) {
                    handler.needLogin();
                } else {
                    handler.failed(wrapper.getCode(), wrapper);
                }
            }
        });
    }
}
