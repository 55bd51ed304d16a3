/*
 * Activity with no code of its own, which the splash screen opens.
 */
package com.selrania

import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity()
