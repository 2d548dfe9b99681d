/*
 * Names the generic type of a paged book-list response so fastjson can parse the filter results
 * into it.
 */
package com.selmero.reader.meta_classify.presenter;

import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.model.bean.BookDetailsTwo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.model.bean.NetPagerInfo;

class FilterBookPageType extends TypeReference<NetInfo<NetPagerInfo<BookDetailsTwo>>> {
}
