/* Stand-in for the talk callback interface of the maker's native media SDK (not rebuilt). */
package com.lorreno.common.talk;

public interface TalkerListener {
    void onTalkResult(String talkerErr, int index);

    void onTalkPlayReady();
}
