/* Stand-in for the User Messaging Platform's FormError (no registry serves UMP); the stand-in never fails, so it
   makes none. */
package com.google.android.ump;

public class FormError {
}
