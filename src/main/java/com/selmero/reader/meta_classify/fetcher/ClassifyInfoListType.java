/*
 * Captures the generic type NetInfo<List<ClassifyItemInfo>> so fastjson can deserialize a response
 * into that nested type.
 */
package com.selmero.reader.meta_classify.fetcher;

import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.model.bean.NetInfo;

import java.util.List;

class ClassifyInfoListType extends TypeReference<NetInfo<List<ClassifyItemInfo>>> {}
