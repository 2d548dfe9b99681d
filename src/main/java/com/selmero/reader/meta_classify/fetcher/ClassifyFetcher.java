/*
 * Requests book category lists from the server and passes them, parsed into
 * NetInfo<List<ClassifyItemInfo>>, to a listener the caller supplies. request builds a
 * ClassifyFetcher with catId and type parameters and calls fetcher, which sends a GET to the
 * categories endpoint; the response then goes through the parse override. requestAll does not use
 * this subclass: it builds a plain Fetcher with only the type parameter, supplies its own parsing
 * lambda and sends a GET to the categories/all endpoint.
 */
package com.selmero.reader.meta_classify.fetcher;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类数据加载器
 */
public class ClassifyFetcher extends Fetcher<NetInfo<List<ClassifyItemInfo>>> {

    public ClassifyFetcher(Build<NetInfo<List<ClassifyItemInfo>>> builder) {
        super(builder);
    }

    public static void request(long id, String type, OnFetchFinishListener<NetInfo<List<ClassifyItemInfo>>> listener) {
        Map params = new HashMap();
        params.put("catId", String.valueOf(id));
        params.put("type", type);
        // The cast relies on build(Class) returning an instance of the class it is given.
        ClassifyFetcher fetcher = (ClassifyFetcher) new Build<NetInfo<List<ClassifyItemInfo>>>()
                .setParams(params)
                .setOnFetchListener(listener)
                .build(ClassifyFetcher.class);
        fetcher.fetcher();
    }

    public static void requestAll(String type, OnFetchFinishListener<NetInfo<List<ClassifyItemInfo>>> listener) {
        Map params = new HashMap();
        params.put("type", type);

        //构建参数
        new Fetcher.Build<NetInfo<List<ClassifyItemInfo>>>()
                .setParams(params)
                .setOnFetchListener(listener)
                .build(response -> JSONObject.parseObject(response,new ClassifyInfoListType()))
                .fetch_Get(UrlManager.getBasePath() + "/api/front/book/categories/all");
    }

    /**
     * The base path and the full URL are both logged before the GET; the request parameters come
     * from the builder that created this instance.
     */
    public void fetcher(){
        Logger.E("测试url",UrlManager.getBasePath());
        String url = UrlManager.getBasePath() + "/api/front/book/categories";
        Logger.E("测试url",url);
        fetch_Get(url);
    }


    @Override
    public NetInfo<List<ClassifyItemInfo>> parse(String response) {
        // The anonymous TypeReference keeps the full generic type, so fastjson builds
        // ClassifyItemInfo objects instead of plain JSON objects.
        return JSONObject.parseObject(response,new TypeReference<NetInfo<List<ClassifyItemInfo>>>(){});
    }
}
