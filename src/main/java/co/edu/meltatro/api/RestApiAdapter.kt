package co.edu.meltatro.api

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit client of the academic API (Constants.ROOT_URL) with the Gson set up by
 * buildGson. Callbacks are delivered on the main thread.
 */
class RestApiAdapter {

    private var gson: Gson = Gson()

    fun buildGson(type: Class<*>, deserializer: JsonDeserializer<*>): Gson {
        gson = GsonBuilder().registerTypeAdapter(type, deserializer).create()
        return gson
    }

    /**
     * timeoutSeconds of zero or less keeps the client's default timeouts.
     */
    fun getClientService(timeoutSeconds: Int): IService? {
        val client = OkHttpClient.Builder()
        if (timeoutSeconds > 0) {
            client.connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
            client.readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        }
        val mainHandler = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(Constants.ROOT_URL)
            .client(client.build())
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(IService::class.java)
    }
}
