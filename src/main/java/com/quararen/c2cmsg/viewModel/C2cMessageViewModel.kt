/*
 * Adds nothing to BaseMessageViewModel; it only passes the application and the optional bundle
 * through.
 */
package com.quararen.c2cmsg.viewModel

import android.app.Application
import android.os.Bundle

class C2cMessageViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data)
