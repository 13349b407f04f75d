/*
 * Holds the plain data shapes for playlists, singers, paged and search audio results, and entries
 * written to or read from Firebase. AudioItem.toMap builds the same key set that LiveItem uses, so
 * an audio item can be stored as a map and later read back as a LiveItem.
 */
package com.pribeno.apps.bolero99player.model

import com.google.firebase.database.Exclude
import com.google.firebase.database.IgnoreExtraProperties
import java.util.ArrayList
import retrofit2.http.Query

class DataModel() {

    data class PlayListItem(
        val name: String,
        val thumb: String,
        val audio_ids: ArrayList<AudioItem>
    )

    data class SingerItem(
        val name: String,
        val avar: String,
        val desc: String
    )

    /**
     * prevPage and nextPage are typed Any rather than Int, so their values are accepted without a
     * fixed number type.
     */
    data class AudioListDataResult(
        val docs: ArrayList<AudioItem>,
        val totalDocs: Int,
        val limit: Int,
        val page: Int,
        val pagingCounter: Int,
        val hasPrevPage: Boolean,
        val hasNextPage: Boolean,
        val prevPage: Any,
        val nextPage: Any,
    )

    data class AudioListForSearchResult(
        val audioListForSearchResult: ArrayList<AudioItem>
    )

    data class AudioIdResult(
        val ytid: String
    )

    data class AudioPlaySigResult(
        val sig: String
    )

    /**
     * Because singers is an Array, the generated equals and hashCode compare that field by
     * reference, not by content.
     */
    @IgnoreExtraProperties
    data class AudioItem(
        val title: String, val thumb: String, val hash_ytid: String, val duration_str: String,
        val audio_url: String, val views: Int, val singers: Array<SingerItem>,
        val kind_of: String, val live_time: Long, var live_time_show:String
    ) {
        // live_time is stamped with the current time, not taken from the item
        @Exclude
        fun toMap(): Map<String, Any> {
            // Keys must stay the same as in LiveItem.toMap ("kind_of", as LiveItem reads it, and
            // "hash"), so both maps share one shape; views, singers, audio_url and live_time_show
            // are left out.
            return mapOf(
                "title" to title, "thumb" to thumb,
                "kind_of" to kind_of, "hash" to hash_ytid,
                "duration" to duration_str, "live_time" to System.currentTimeMillis()
            )
        }
    }


    /**
     * Every parameter has a default, which gives the no-argument constructor Firebase needs to
     * build the object from stored data; keys missing from the data keep their defaults.
     */
    @IgnoreExtraProperties
    data class LiveItem(
        val title: String? = "", val thumb: String? = "",
        val kind_of: String? = "", val hash: String? = "",
        val duration: String? = "", val live_time:Long? = 0
    ) {
        @Exclude
        fun toMap(): Map<String, Any?> {
            return mapOf(
                "title" to title, "thumb" to thumb,
                "kind_of" to kind_of, "hash" to hash,
                "duration" to duration, "live_time" to live_time
            )
        }
    }

    data class Result(val query: Query)
}
