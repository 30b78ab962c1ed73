package com.fensaren.project_common.view_model

import androidx.lifecycle.ViewModel

/**
 * Keyed in the component's view-model maps; it holds no state of its own.
 */
class ImageViewModel : ViewModel()
