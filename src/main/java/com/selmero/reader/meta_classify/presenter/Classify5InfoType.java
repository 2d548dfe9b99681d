/*
 * Names the generic type NetInfo<Classify5Info> so fastjson can parse the category response into
 * it.
 */
package com.selmero.reader.meta_classify.presenter;

import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.meta_classify.model.Classify5Info;
import com.selmero.reader.model.bean.NetInfo;

class Classify5InfoType extends TypeReference<NetInfo<Classify5Info>> {
}
