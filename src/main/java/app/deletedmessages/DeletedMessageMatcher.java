/*
 * Recognizes a deleted-message placeholder by comparing a whole notification text against a fixed
 * set of localized phrases. Most languages contribute two phrases, a plain form and a form for a
 * message deleted for everyone, and a few contribute one or three. The single static method keeps
 * no state between calls, so callers need no setup and no call order.
 */
package app.deletedmessages;

import java.util.Arrays;

/**
 * Utility class that checks whether a notification text is one of the localized
 * placeholders shown for a deleted message.
 */
public class DeletedMessageMatcher {
    /**
     * Returns true only when message is exactly equal to one of the phrases, because List.contains
     * compares with equals. The check is case-sensitive and does not trim whitespace. "This
     * message was deleted" gives true, while "this message was deleted" and "This message was
     * deleted " (with a trailing space) both give false. Punctuation counts too: the Danish entry
     * ends with a period, so the same words without it do not match. A null message gives false,
     * since no entry is null.
     */
    public static boolean isDeletedMessage(String message) {
        // The list is built again on every call and then scanned entry by entry until a match is
        // found. A new language or variant therefore needs its exact text added as a separate
        // entry, as the entries with and without a trailing period already show. Unicode escapes
        // in some entries stand for single characters, so the characters they denote are compared,
        // not the escape text. Grouping comments only mark languages and play no part in matching.
        return Arrays.asList(
                // Português
                "Esta mensagem foi apagada pelo remetente.", "Esta mensagem foi apagada",
                "Esta mensagem foi apagada para todos",

                // Română
                "Acest mesaj a fost \u0219ters",

                // Afrikaans
                "Hierdie boodskap was uitgevee", "Hierdie boodskap was van almal uitgevee",

                // العربية
                "تم حذف هذه الرسالة", "تم حذف هذه الرسالة لدى الجميع",

                // Azərbaycanca
                "Bu ismarıc silindi", "Bu ismarıc hamı üçün silindi",

                // Български
                "Съобщението беше изтрито", "Съобщението беше изтрито за всички",

                // বাংলা
                "এই বার্তাটি মুছে ফেলা হয়েছে", "এই বার্তাটি সবার জন্য মুছে ফেলা হয়েছে",

                // Català
                "Aquest missatge està esborrat", "Aquest missatge ha estat eliminat per a tothom",

                // Čeština
                "Tato zpráva byla odstraněna", "Tato zpráva byla pro všechny odstraněna",

                // Dansk
                "Denne besked blev slettet.", "Denne besked blev slettet hos alle",

                // Deutsch
                "Diese Nachricht wurde gelöscht", "Diese Nachricht wurde für alle gelöscht",

                // Ελληνικά
                "Αυτό το μήνυμα διαγράφηκε", "Το μήνυμα διαγράφηκε από όλους",

                // English
                "This message was deleted", "This message was deleted for everyone",

                // Español
                "Este mensaje fue eliminado", "Este mensaje fue eliminado para todos",

                // Eesti
                "See sõnum on kustutatud", "See sõnum on kõigilt kustutatud",

                // فارسی
                "این پیام حذف شد", "این پیام برای همه حذف شد",

                // Suomi
                "Tämä viesti poistettiin.", "Tämä viesti poistettiin kaikilta",

                // Français
                "Ce message a été supprimé", "Ce message a été supprimé pour tout le monde",

                // ગુજરાતી
                "આ સંદેશ રદ્દ કરાયો", "આ સંદેશ બધા માટે રદ્દ કરાયો",

                // עברית
                "הודעה זו נמחקה", "\u200fהודעה זו נמחקה", "הודעה זו נמחקה אצל כולם",

                // हिंदी
                "यह संदेश मिटाया गया", "इस संदेश को सभी के लिए मिटाया गया",

                // Hrvatski
                "Ova poruka je izbrisana", "Ova poruka je izbrisana za svakoga",

                // Magyar
                "Ez az üzenet törlésre került", "Ez az üzenet mindenkinél törlésre került",

                // Bahasa Indonesia
                "Pesan ini telah dihapus", "Pesan ini telah dihapus untuk semua orang",

                // Italiano
                "Questo messaggio è stato eliminato", "Il messaggio è stato eliminato per tutti",

                // 日本語
                "このメッセージは削除されました", "このメッセージは全員分削除されました",

                // Қазақша
                "Бұл хат жойылды", "Бұл хат барлығы үшін жойылды",

                // ಕನ್ನಡ
                "ಈ ಸಂದೇಶವು ಅಳಿಸಲ್ಪಟ್ಟಿದೆ", "ಈ ಸಂದೇಶವು ಎಲ್ಲರಿಗೂ ಅಳಿಸಲ್ಪಟ್ಟಿದೆ",

                // 한국어
                "이 메시지는 삭제되었습니다", "이 메시지는 모든 멤버에게서 삭제되었습니다.",

                // Lietuvių
                "Ši žinutė buvo ištrinta", "Ši žinutė buvo ištrinta visiems",

                // Latviešu
                "Šī ziņa tika izdzēsta", "Šī ziņa tika izdzēsta visiem saņēmējiem",

                // Македонски
                "Оваа порака беше избришана", "Оваа порака беше избришана за сите",

                // മലയാളം
                "ഈ സന്ദേശം ഇല്ലാതാക്കിയതാണ്", "ഈ സന്ദേശം എല്ലാവർക്കും ഇല്ലാതാക്കിയതാണ്",

                // मराठी
                "हा संदेश हटविण्यात आला होता.", "हा संदेश सर्वांसाठी हटविण्यात आला होता",

                // Bahasa Melayu
                "Mesej ini telah dipadam", "Mesej ini telah dipadam untuk semua orang",

                // Norwegian Bokmål
                "Denne meldingen ble slettet.", "Denne meldingen ble slettet for alle",

                // Dutch
                "Dit bericht is verwijderd", "Dit bericht is verwijderd voor iedereen",

                // ਪੰਜਾਬੀ
                "ਇਸ ਸੁਨੇਹੇ ਨੂੰ ਹਟਾਇਆ ਗਿਆ", "ਇਸ ਸੁਨੇਹੇ ਨੂੰ ਹਰੇਕ ਲਈ ਹਟਾਇਆ ਗਿਆ ਸੀ",

                // Polski
                "Ta wiadomość została usunięta", "Ta wiadomość została usunięta u wszystkich",

                // Русский
                "Данное сообщение удалено", "Данное сообщение было удалено у всех",

                // Slovenčina
                "Táto správa bola odstránená", "Táto správa bola u všetkých odstránená",

                // Slovenščina
                "To sporočilo je bilo izbrisano", "To sporočilo je bilo izbrisano za vse",

                // Српски
                "Ова порука је избрисана", "Ова порука је избрисана за све",

                // Svenska
                "Detta meddelande raderades", "Detta meddelande raderades för alla",

                // Kiswahili
                "Ujumbe huu ulifutwa", "Ujumbe huu umefutwa kwa kila mmoja",

                // தமிழ், Română
                "இத்தகவ", "Acest mesaj a fost șters pentru toată lumea"
        ).contains(message);
    }
}
