package unnamed;

import android.text.TextUtils;

import com.meldanix.main.util.Signature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class HttpTask extends BaseTask {
    public static long requestCounter = 0L;
    public String url;
    public int requestType = 0;

    public int responseCode;
    public int responseType = 0;
    public int retryCount = 3;
    public int bufferSize = 32768;
    public boolean cacheEnabled = false;
    public int downloadedBytes = 0;
    public Map headers = new LinkedHashMap();
    public Map responseHeaders = new LinkedHashMap();
    public byte[] requestBody;
    public RequestCallback listener;
    public HttpCall call;
    public boolean verifySignature = true;
    public String message;
    public String protocol;
    public int contentLength;
    public String location;
    public boolean isFileDownload;
    public RequestInfo requestInfo;
    public Map params = new HashMap();
    public String filePath;
    public boolean isLocationRedirect;

    public HttpTask() {
        initialize(loadNetworkInfo());
    }

    public final void notifyProgress(int mode) {
        if (listener != null) {
            ProgressInfo progress = new ProgressInfo();
            progress.filePath = this.filePath;
            progress.total = this.contentLength;
            progress.current = this.downloadedBytes;
            progress.location = this.location;
            listener.onEvent(this, mode, progress);
        }
    }

    public void setOnHttpExceptionListener(HttpExceptionListener callback) {

    }

    public HttpTask setVerifySignature(boolean verify) {
        this.verifySignature = verify;
        this.requestInfo.verifySignature = verify;

        return this;
    }

    public void get(String url) {
        execute(false, url, 0, 0);
    }

    public void post(String url, Map params) {
        this.params = params;

        execute(false, url, 1, 0);
    }

    public final void execute(boolean needForceRun, String urlStr, int requestType, int responseType) {
        try {
            if (networkInfo != null && networkInfo.getType() == -1) {
                if (listener != null) {
                    listener.onEvent(this, 0, StringDecoder.decode("", ""));
                }
                return;
            }

            if (FileUtils.isEmpty(urlStr)) {
                if (listener != null) {
                    listener.onEvent(this, 0, StringDecoder.decode("", ""));
                }
                return;
            }

            this.url = resolveUrl(urlStr);
            this.requestType = requestType;
            this.responseType = responseType;

            // a file response clears the old target file, except for uploads and continued downloads
            if ((requestType == 1 && !cacheEnabled) || responseType != 2 || isFileDownload)  {
            } else {
                deleteFile();
            }

            ClientRequest.Builder requestBuilder = new ClientRequest.Builder()
                    .url(url).tag(requestInfo);

            requestInfo.retryCount = retryCount;
            requestInfo.url = urlStr;

            if (networkInfo != null && networkInfo.getType() == 3) {
                requestInfo.flags |= 1;
            }

            HeaderList headersBuilder = buildHeaders();
            if (headersBuilder != null) {
                requestBuilder.headers(headersBuilder);
            }

            switch (this.requestType) {
                case (0): {
                    requestBuilder = requestBuilder.get();
                    break;
                }

                case (1): {
                    requestBuilder = requestBuilder.post(buildRequestBody());

                    break;
                }

                case (2): {
                    requestBuilder = requestBuilder.head();
                    break;
                }

                default: {
                    break;
                }
            }

            requestInfo.listener = new RequestListener() {

                @Override
                public void onRequest(ClientRequest request) {

                }

                @Override
                public void onResponse(HttpResponse response) {
                    if (response != null) {
                        HttpTask.setResponseCode(HttpTask.this, response.code());

                        if (HttpTask.this.isRedirectStatus() && response.body() != null) {
                            // read the redirect target from the headers held inside the response body
                            try {
                                String redirectUrl = ((HeaderList) HttpTask.getFieldValue(response.body(), StringDecoder.decode("", "")))
                                        .get(StringDecoder.decode("", ""));
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    HttpTask.setUrl(HttpTask.this, redirectUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (HttpTask.this.listener != null) {
                            HttpTask.copyHeaders(HttpTask.this, response.headers());
                            if (HttpTask.isRedirect(HttpTask.this)) {
                                HttpTask.setLocation(HttpTask.this, (String) HttpTask.getResponseHeaders(HttpTask.this).get(StringDecoder.decode("", "")));
                            }
                            HttpTask.this.listener.onEvent(HttpTask.this, 10, HttpTask.getResponseHeaders(HttpTask.this));
                        }
                    }
                }
            };

            ClientRequest request = requestBuilder.build();
            RequestUrl requestUrl = request.url();
            protocol = requestUrl.getProtocol();
            message = requestUrl.getDetail();

            HttpClient client = HttpHelper.getClient(requestInfo);

            HttpCall call = client.newCall(request);
            this.call = call;

            if (needForceRun) {
                processResponse(call.execute());
            } else {
                call.enqueue(new HttpCallback() {
                    @Override
                    public void onFailure(HttpCall call, IOException ex) {
                        HttpTask.getHttpExceptionListener(HttpTask.this);
                        if (!HttpTask.isCancelledState(HttpTask.this)) {
                            String errorMsg = StringDecoder.decode("", "") + ex;
                            HttpTask.logError(HttpTask.this, errorMsg);

                            HttpHelper.report(999, requestInfo.name, ex.toString(), protocol, message, ex);
                            requestInfo.flags |= 2;
                            HttpHelper.finish(requestInfo);

                        }
                    }

                    @Override
                    public void onResponse(HttpCall call, HttpResponse response) {
                        HttpTask.handleResponse(HttpTask.this, response);
                    }
                });
            }

        } catch (SocketTimeoutException e) {
            if (!isCanceled()) {
                String errorMsg = StringDecoder.decode("", "") + e;

                reportError(errorMsg);
                HttpHelper.report(2, protocol, requestInfo.name, message, e.getMessage());
                requestInfo.flags |= 2;

                HttpHelper.finish(requestInfo);

            } else {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            if (!isCanceled()) {
                String errorMsg = StringDecoder.decode("", "") + throwable;
                reportError(errorMsg);
                HttpHelper.report(999, requestInfo.name, throwable.toString(), protocol, message, throwable);

                requestInfo.flags |= 2;
                HttpHelper.finish(requestInfo);
            } else {
                throwable.printStackTrace();
            }
        }
    }

    // only a call that was canceled counts as canceled
    public final boolean isCanceled() {
        boolean isCanceled = false;
        try {
            HttpCall call = this.call;
            if (call != null && call.isCanceled()) {
                isCanceled = true;
            }
        } catch (Throwable th) {
        }
        return isCanceled;
    }

    public final void reportError(String error) {
        if (!isCanceled()) {
            HttpHelper.log(requestInfo.id, true, error);
        }

        if (!isFileDownload) {
            deleteFile();
        }

        if (!isCanceled() && listener != null) {
            listener.onEvent(this, 0, error);
        }
    }

    public final void processResponse(HttpResponse response) {
        try {
            if (isCanceled()) {
                reportError(StringDecoder.decode("", ""));
                return;
            }

            responseCode = response.code();
            requestInfo.responseCode = responseCode;

            if (response.isSuccessful()) {
                switch (responseType) {
                    case (0): {
                        if (!isCanceled() && listener != null) {
                            String body = response.body().string();
                            if (body != null) {
                                requestInfo.contentLength = body.length();
                            }
                            if (verifySignature && !body.startsWith(StringDecoder.decode("", ""))) {
                                body = new String(Signature.getContent(body));
                                HttpHelper.log(requestInfo.id, false, StringDecoder.decode("", "") + body);
                            } else {
                                HttpHelper.log(requestInfo.id, false, StringDecoder.decode("", "") + body);
                            }
                            listener.onEvent(this, 5, body);
                        }
                        break;
                    }

                    case (1): {
                        if (!isCanceled() && listener != null) {
                            byte[] body = response.body().bytes();
                            if (body != null) {
                                requestInfo.contentLength = body.length;
                            }
                            listener.onEvent(this, 6, body);
                        }
                        break;
                    }

                    case (2): {
                        if (!cacheEnabled && this.requestType == 1 && this.responseType == 2) {
                            if (!isCanceled() && this.listener != null) {
                                this.listener.onEvent(this, 5, response.body().string());
                            }
                        } else {
                            try {
                                if (!isCanceled()) {
                                    requestInfo.contentLength = response.body().contentLength();

                                    if (saveToFile(response)) {
                                        notifyProgress(7);
                                    }

                                }
                            } catch (IOException ioe) {
                                if (!isFileDownload) {
                                    deleteFile();
                                }
                                if (!isCanceled()) {
                                    reportError(StringDecoder.decode("", ""));
                                    if (!isCanceled()) {
                                        HttpHelper.report(999, requestInfo.name, ioe.toString(), protocol, message, ioe);
                                    }
                                }
                            }
                        }

                        break;
                    }
                }


                return;
            }

            if (responseCode == 304 && !isCanceled() && listener != null) {
                listener.onEvent(this, 9, null);
            }

            if (responseCode >= 400) {
                if (responseCode != 699) {
                    HttpHelper.report(4, responseCode, message, requestInfo.name, protocol);
                }
                reportError(StringDecoder.decode("", "") + responseCode);
            }


        } catch (Exception exception) {
            requestInfo.flags = 2 | requestInfo.flags;
            if (!isCanceled()) {
                String errorMsg = StringDecoder.decode("", "") + exception;
                reportError(errorMsg);
                if (!isCanceled()) {
                    HttpHelper.report(999, requestInfo.name, exception.toString(), protocol, message, exception);
                }
            }
        } finally {
            AppHelper.closeAll(response);
            HttpHelper.finish(requestInfo);
        }


    }

    public final void initialize(NetworkInfo state) {
        HttpHelper.register(this.owner = resolveOwner());
        this.networkInfo = state;
        synchronized (HttpTask.class) {
            if (requestInfo == null) {
                requestInfo = new RequestInfo();
            }
            if (requestCounter == 0) {
                HttpHelper.log(1L, false, StringDecoder.decode("", ""));
            }
            requestCounter++;
            requestInfo.id = requestCounter;
        }
    }

    public HttpTask setListener(RequestCallback callback) {
        this.listener = callback;
        return this;
    }


    public void setBufferSize(int size) {
        if (size <= 0) {
            return;
        }
        this.bufferSize = size;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }


    public final void storeHeaders(HeaderList headerCollection) {
        String headerName;
        for (int i = 0; i < headerCollection.size(); i++) {
            headerName = headerCollection.name(i).toLowerCase();
            this.responseHeaders.put(headerName, headerCollection.value(i));
        }
    }



    public String resolveUrl(String url) {
        return url;
    }

    public void cancel() {
        if (call != null && !isCanceled()) {
            call.cancel();
            HttpHelper.log(requestInfo.id, false, StringDecoder.decode("", ""));
        }
    }


    public void deleteFile() {
        if (this.filePath != null && !this.filePath.isEmpty()) {
            FileUtils.deleteFile(this.filePath);
        }
    }


    public final boolean saveToFile(HttpResponse response) throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOut = null;

        boolean completed = true;
        HttpResponse progressResponse = response.newBuilder().body(new ProgressContent(response.body(), this.listener, this)).build();

        try {
            byte[] buffer = new byte[this.bufferSize];
            int count = 0;
            inputStream = progressResponse.body().byteStream();
            contentLength = (int) progressResponse.body().contentLength();

            if (!FileUtils.exists(filePath)) {
                FileUtils.createFile(filePath);
            }

            fileOut = new FileOutputStream(filePath, true);

            while (true) {
                count = inputStream.read(buffer);

                if (count == -1) {
                    break;
                }
                if (isCanceled()) {
                    completed = false;
                    break;
                }
                downloadedBytes += count;
                fileOut.write(buffer, 0, count);
                notifyProgress(8);
            }

            fileOut.flush();

            return completed;
        } finally {
            AppHelper.closeAll(inputStream);
            AppHelper.closeAll(fileOut);
            AppHelper.closeAll(progressResponse);
        }
    }


    public final HeaderList buildHeaders() {
        HeaderList.Builder builder = new HeaderList.Builder();
        try {
            Iterator entries = headers.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                builder.add((String) entry.getKey(), (String) entry.getValue());
            }
        } catch (Exception e) {
            reportError(StringDecoder.decode("", "") + e);
        }
        return builder.build();
    }

    public static final ContentType mediaType = ContentType.parse(StringDecoder.decode("", ""));

    public final RequestContent buildRequestBody() {
        if (requestBody != null) {
            String contentType = (String) headers.get(StringDecoder.decode("", ""));
            if (FileUtils.isEmpty(contentType)) {
                return RequestContent.fromBytes(mediaType, requestBody);
            }
            return RequestContent.fromBytes(ContentType.parse(contentType), requestBody);
        }
        if (this.cacheEnabled || this.requestType != 1 || this.responseType != 2) {
            FormContent.Builder formBuilder = new FormContent.Builder();
            try {
                for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                    if (!(entry == null || entry.getKey() == null || entry.getValue() == null)) {
                        formBuilder.add((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                return formBuilder.build();
            } catch (Exception e) {
                reportError(StringDecoder.decode("", "") + e);
                return null;
            }
        }
        // multipart upload: one part per parameter, plus the file if present
        String headerName = StringDecoder.decode("", "");
        String suffix = StringDecoder.decode("", "");
        MultipartContent.Builder multipartBuilder = new MultipartContent.Builder().setType(MultipartContent.FORM);
        if (this.params != null && this.params.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                String headerValue = StringDecoder.decode("", "") + (String) entry.getKey() + suffix;
                HeaderList headers = HeaderList.of(headerName, headerValue);
                RequestContent body = RequestContent.fromString(null, (String) entry.getValue());
                multipartBuilder.addPart(headers, body);
            }
        }
        File file = new File(this.filePath);
        if (file.exists()) {
            RequestContent fileBody = RequestContent.fromFile(ContentType.parse(FileUtils.getMimeType(this.filePath)), file);
            multipartBuilder.addFilePart(StringDecoder.decode("", ""), this.filePath, fileBody);
        }
        return multipartBuilder.build();
    }


    public boolean isRedirectStatus() {
        return this.responseCode == 301 || this.responseCode == 302 || this.responseCode == 303;
    }

    public static void logError(HttpTask httpTask, String error) {
        httpTask.reportError(error);
    }

    // reads a declared field by name, searching the superclasses too
    public static Object getFieldValue(Object target, String fieldName) {
        Object value = null;
        if (target == null) {
            return null;
        }
        Class type = target.getClass();
        Field field = null;
        while (field == null && type != null) {
            try {
                field = type.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (field == null) {
                type = type.getSuperclass();
            }
        }
        if (field != null) {
            try {
                value = field.get(target);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static HttpExceptionListener getHttpExceptionListener(HttpTask httpTask) {
        return null;
    }

    public static void handleResponse(HttpTask httpTask, HttpResponse response) {
        httpTask.processResponse(response);
    }

    public static boolean isCancelledState(HttpTask httpTask) {
        return httpTask.isCanceled();
    }

    public static void copyHeaders(HttpTask httpTask, HeaderList headerCollection) {
        httpTask.storeHeaders(headerCollection);
    }

    public static String setLocation(HttpTask httpTask, String location) {
        httpTask.location = location;
        return location;
    }

    public static String setUrl(HttpTask httpTask, String url) {
        httpTask.url = url;
        return url;
    }

    public static boolean isRedirect(HttpTask httpTask) {
        return httpTask.isLocationRedirect;
    }

    public static int setResponseCode(HttpTask httpTask, int code) {
        httpTask.responseCode = code;
        return code;
    }

    public static Map getResponseHeaders(HttpTask httpTask) {
        return httpTask.responseHeaders;
    }

    public void downloadToFile(String url, String localPath) {
        this.filePath = localPath;
        this.isFileDownload = true;

        execute(false, url, 0, 2);
    }
}
