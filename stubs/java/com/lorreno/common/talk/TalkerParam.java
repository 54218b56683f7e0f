/* Stand-in for the talk parameters of the maker's native media SDK (not rebuilt): the JSON of the
   talk peer, kept as given. */
package com.lorreno.common.talk;

public class TalkerParam {
    final String json;

    public TalkerParam(String json) {
        this.json = json;
    }
}
