/*
 * Names NetInfo<FilterInfo> so fastjson can parse the filter-condition response into it.
 */
package com.selmero.reader.meta_classify.presenter;

import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.meta_classify.model.FilterInfo;
import com.selmero.reader.model.bean.NetInfo;

class FilterInfoType extends TypeReference<NetInfo<FilterInfo>> {
}
