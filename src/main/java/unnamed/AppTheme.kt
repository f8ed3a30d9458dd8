package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The named colours the screens share. The dark surfaces are the literals of the screen files;
 * the accent, focus and pin colours have no literal there, so they stand on one value each here.
 */
object AppPalette {
    val background = Color(0xFF0A0A0D)
    val surface = Color(0xFF14161A)
    val fieldFocused = Color(0xFF16161B)
    val fieldUnfocused = Color(0xFF141418)
    val emptySurface = Color(0xFF151519)
    val placeholder = Color(0xFF181A20)
    val iconTile = Color(0xFF0F172A)
    val text = Color(0xFFF4F4F7)
    val accent = Color(0xFF3B82F6)
    val focusBorder = Color(0xFF93C5FD)
    val focusedOutline = accent
    val pinnedAccent = Color(0xFFFBBF24)
    val cardContainer = Color(0xFF1E2230)
    val cardContent = text
    val companionButton = Color(0xFF1D4ED8)
    val buttonBorder = focusBorder
    val statusText = Color(0xFFA5B4FC)
    val secondaryText = Color(0xFF9CA3AF)
}

/**
 * Dark material3 theme of the app. TV screens are read from a distance, so their type is one
 * step larger.
 */
@Composable
fun AppTheme(isTv: Boolean, content: @Composable () -> Unit) {
    val scale = if (isTv) 1.15f else 1f
    val typography = Typography(
        headlineSmall = TextStyle(fontSize = (24 * scale).sp, fontWeight = FontWeight.SemiBold),
        titleLarge = TextStyle(fontSize = (22 * scale).sp, fontWeight = FontWeight.Bold),
        titleMedium = TextStyle(fontSize = (16 * scale).sp, fontWeight = FontWeight.SemiBold),
        bodyMedium = TextStyle(fontSize = (14 * scale).sp),
        bodySmall = TextStyle(fontSize = (12 * scale).sp),
        labelLarge = TextStyle(fontSize = (14 * scale).sp, fontWeight = FontWeight.Medium),
    )
    val colors = darkColorScheme(
        primary = AppPalette.accent,
        onPrimary = Color.White,
        secondary = AppPalette.focusBorder,
        background = AppPalette.background,
        onBackground = AppPalette.text,
        surface = AppPalette.surface,
        onSurface = AppPalette.text,
        surfaceVariant = AppPalette.placeholder,
        onSurfaceVariant = AppPalette.secondaryText,
    )
    MaterialTheme(colorScheme = colors, typography = typography) {
        // The dark base under every screen, and light text on it.
        Surface(modifier = Modifier.fillMaxSize(), color = AppPalette.background, contentColor = AppPalette.text, content = content)
    }
}
