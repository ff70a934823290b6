/*
 * On each refreshButton call, invokes m and then k on the held LoginButton.
 */
package login

import tasks.BaseTask
import com.facebook.login.widget.LoginButton

class LoginButtonTask(val button: LoginButton) : BaseTask() {

    override fun refreshButton() {
        button.m()
        button.k()
    }

}
