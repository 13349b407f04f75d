package ui.gallery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pribeno.apps.bolero99player.R

/** The text of the gallery screen. */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    val text: LiveData<String> = MutableLiveData(application.getString(R.string.text_gallery))
}
