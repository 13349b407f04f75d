package app.remoteconfig

import com.pribeno.apps.bolero99player.model.DataModel
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Builds the backend's API at the address the remote config gives.
 */
object AudioApiClient {

    interface AudioApiService {
        /** Every song; the access token must be the backend's. */
        @GET("audio/search")
        fun searchAudio(@Query("access_token") access_token: String): Call<ArrayList<DataModel.AudioItem>>

        /** One page of songs, counted from 1. */
        @GET("audio/list")
        fun getAudioList(@Query("page") page: Int): Call<DataModel.AudioListDataResult>
    }

    fun createApiService(): AudioApiService = Retrofit.Builder()
        .baseUrl(RemoteConfig.reader.getBackendAddress())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AudioApiService::class.java)
}
