/*
 * The app's colours, text styles and shapes. Screens read them as zero-argument functions
 * (AppColors.primary()), so each value is defined once here and every screen follows it.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * These colours are shared by AppColors and the style helper below. Brand alone backs primary,
 * accentColor, selectedTextColor, trackChecked, seatLabelColor, deliveryText and seatLabelStyle,
 * so changing it recolours all of them.
 */
private val Brand = Color(0xFF2F6BFF)
private val Black = Color(0xFF1F1F1F)
private val Gray = Color(0xFF8A8A8A)
private val LightGray = Color(0xFFE5E5E5)
private val White = Color(0xFFFFFFFF)
private val Amber = Color(0xFFF5A623)
private val Red = Color(0xFFE5484D)
private val Green = Color(0xFF2EA44F)

/**
 * Many members are aliases that return the same constant. An alias written as a call, such as
 * disabledColor(), follows its target. One that names the constant directly must be changed on its
 * own.
 */
object AppColors {
    fun primary() = Brand
    fun primaryColor() = Brand
    fun zhutiseqiu() = Brand
    fun accent() = Red
    fun accentColor() = Brand
    fun defaultTint() = Black
    fun disabled() = Color(0xFFB8C7EE)
    fun disabledColor() = disabled()
    fun line() = LightGray
    fun lineColor() = LightGray
    fun divider() = LightGray
    fun dividerColor() = LightGray
    fun textPrimary() = Black
    fun textColor() = Black
    fun primaryText() = Black
    fun heise() = Black
    fun secondaryText() = Gray
    fun grayText() = Gray
    fun mutedColor() = Gray
    fun hint() = Color(0xFFB0B0B0)
    fun placeholderText() = hint()
    fun selectedTextColor() = Brand
    fun inputBackground() = Color(0xFFF4F5F7)
    fun inputText() = Black
    fun inputTextColor() = Black
    fun titleColor() = Black
    fun titleText() = Black
    fun tipColor() = Gray
    fun tipText() = Gray
    fun trackChecked() = Brand
    fun trackUnchecked() = Color(0xFFC9CDD4)
    fun baise() = White
    fun pageBackground() = Color(0xFFF0F1F3)
    fun tabBackground() = Color(0xFFE3E6EB)
    fun tabText() = Black
    fun badge() = Red
    fun remark() = Color(0xFFFFF4E0)
    fun remark_bg() = remark()
    fun seatLabelColor() = Brand
    fun overlayBackground() = Color(0x99000000)
    fun overlayText() = White

    // order card header, by the order's age and state
    fun normal() = Black
    // headerNormal() reads through normalTone(), but headerWarning, headerOverdue and
    // headerCompleted name Amber, Red and Green directly, so editing a tone function does not move
    // its header twin.
    fun normalTone() = Color(0xFFE8EAED)
    fun headerNormal() = normalTone()
    fun warningTone() = Amber
    fun headerWarning() = Amber
    fun overdueTone() = Red
    fun headerOverdue() = Red
    fun completedTone() = Green
    fun headerCompleted() = Green
    fun cancelled() = Color(0xFF9AA0A6)
    fun headerText() = Black
    fun headerSubText() = Gray

    // status badges on a card
    fun urgeBackground() = Color(0xFFFFE4E4)
    fun urgeText() = Red
    fun deliveryBackground() = Color(0xFFE3EDFF)
    fun deliveryText() = Brand
    fun addedBackground() = Color(0xFFE3F6E8)
    fun addedText() = Green
    fun otherBackground() = Color(0xFFEDEDED)
    fun otherText() = Black

    // translucent highlights
    fun touganghuangse() = Color(0x33F5A623)
    fun touganghuise() = Color(0x33000000)
    fun touganglvse() = Color(0xFF1F8A3F)
}

/**
 * Builds a new TextStyle on each call and turns size into sp. Weight falls back to W400 and colour
 * to Black, so body() is 14 sp, W400, Black.
 */
private fun style(size: Int, weight: FontWeight = FontWeight.W400, color: Color = Black) =
    TextStyle(fontSize = size.sp, fontWeight = weight, color = color)

/**
 * Alias members call their base function, so titleStyle and titleText stay equal to title(), and
 * the four button aliases stay equal to button(), which is 16 sp, W600, White.
 */
object AppTypography {
    fun title() = style(20, FontWeight.W600)
    fun titleStyle() = title()
    fun titleText() = title()
    fun subtitle() = style(16, FontWeight.W600)
    fun headerTitle() = style(18, FontWeight.W700, White)
    fun headerBody() = style(14, color = White)
    fun headerLabel() = style(12, color = White)
    fun body() = style(14)
    fun bodyStyle() = body()
    fun bodyText() = body()
    fun rowText() = style(16)
    fun label() = style(14, FontWeight.W500)
    fun subLabel() = style(12, color = Gray)
    fun caption() = style(12, color = Gray)
    fun timeLabel() = style(14, FontWeight.W600, White)
    fun remark() = style(14, color = Color(0xFFB4530A))
    fun message() = style(16)
    fun standaloneMessage() = style(18, FontWeight.W500)
    fun button() = style(16, FontWeight.W600, White)
    fun buttonStyle() = button()
    fun buttonText() = button()
    fun large() = button()
    fun largeButtonTextStyle() = button()
    fun medium() = style(14, FontWeight.W600, White)
    fun mediumButtonTextStyle() = medium()
    fun selectField() = style(16)
    fun fieldTextStyle() = selectField()
    fun menuItem() = style(16)
    fun optionTextStyle() = style(14)
    // This is the largest size here, shared by codeInput and its alias codeText.
    fun codeInput() = style(28, FontWeight.W600)
    fun codeText() = codeInput()
    fun inputText() = style(16)
    fun inputTextStyle() = inputText()
    fun tip() = style(12, color = Gray)
    fun tipStyle() = tip()
    fun emptyText() = style(16, color = Gray)
    fun count() = style(12, FontWeight.W600, White)
    fun countText() = count()
    fun seatLabelStyle() = style(14, FontWeight.W600, Brand)
    fun statusTextStyle() = style(12, FontWeight.W500)
}

/**
 * RoundedCornerShape with an Int argument takes a percentage of the shape's shorter side. So 8 on
 * a 40 dp tall button rounds each corner by 3.2 dp, and 50 makes the pill and badge ends fully
 * round.
 */
object AppShapes {
    fun dialog(): Shape = RoundedCornerShape(12)
    fun dialogShape() = dialog()
    fun button(): Shape = RoundedCornerShape(8)
    fun buttonShape() = button()
    fun field(): Shape = RoundedCornerShape(8)
    fun borderShape() = field()
    fun inputShape() = field()
    fun pill(): Shape = RoundedCornerShape(50)
    fun badge(): Shape = RoundedCornerShape(50)
    fun badgeShape() = badge()
    fun tab(): Shape = RoundedCornerShape(6)
    fun tabShape() = tab()
    fun tabGroup(): Shape = RoundedCornerShape(8)
    fun tabGroupShape() = tabGroup()
    fun buxies(): Shape = RoundedCornerShape(4)
}

/**
 * buttonShape and inputShape forward to AppShapes and follow it, while card and remark keep their
 * own percentages.
 */
object ShapeDefaults {
    fun buttonShape() = AppShapes.button()
    fun inputShape() = AppShapes.field()
    fun card(): Shape = RoundedCornerShape(8)
    fun remark(): Shape = RoundedCornerShape(4)
}

// the option chips on an order card and the filter menu
val optionTextStyle = AppTypography.optionTextStyle()
/**
 * This value is fixed once, when the file's top-level class is first used, while the functions
 * below call through to AppColors and AppTypography each time.
 */
val optionShape: Shape = AppShapes.buxies()
val optionHighlight = Color(0xFFFFF1C2)
val monochromeHighlight = Color(0xFFE0E0E0)
/**
 * Each forwards to one AppColors or AppTypography member and returns the same value.
 */
fun body() = AppTypography.body()
fun divider() = AppColors.divider()
fun normalText() = AppColors.textColor()
fun selectedText() = AppColors.selectedTextColor()
