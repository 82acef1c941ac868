// Stand-in for a mail service (e.g. an SMTP or Mailgun email adapter of parse-server):
// mails cannot be sent from here, so this parse-server email adapter writes each mail as a
// JSON file {to, subject, text, link} into a local folder instead. A run or a test reads the
// newest file for an address and opens its link (a GET on a verification link makes
// parse-server set emailVerified to true).
//
// parse-server loads it with --emailAdapter '{"module":"<this folder>","options":{"folder":"<dir>"}}'.
// Option `folder` names the mail folder (default: the MAIL_DIR environment variable, else
// /tmp/parse-mail). File names start with the time of sending, so they sort oldest first.
'use strict';

const fs = require('fs');
const path = require('path');

let sequence = 0;

function FileMailAdapter(options) {
    const folder = path.resolve((options && options.folder) || process.env.MAIL_DIR || '/tmp/parse-mail');

    function write(mail) {
        fs.mkdirSync(folder, { recursive: true });
        const stamp = String(Date.now()).padStart(15, '0') + '-' + String(sequence++).padStart(6, '0');
        const name = stamp + '-' + String(mail.to).replace(/[^A-Za-z0-9@._-]/g, '_') + '.json';
        const file = path.join(folder, name);
        // written under a temporary name first, so a reader never sees half a mail
        fs.writeFileSync(file + '.tmp', JSON.stringify(mail, null, 2));
        fs.renameSync(file + '.tmp', file);
        return Promise.resolve(file);
    }

    function sendMail(options) {
        return write({
            to: options.to,
            subject: options.subject,
            text: options.text,
            link: options.link || null
        });
    }

    function sendVerificationEmail(options) {
        const email = options.user.get('email');
        return write({
            to: email,
            subject: 'Please verify your e-mail for ' + options.appName,
            text: 'Hi,\n\nYou are being asked to confirm the e-mail address ' + email + ' with '
                + options.appName + '\n\nClick here to confirm it:\n' + options.link,
            link: options.link
        });
    }

    function sendPasswordResetEmail(options) {
        const to = options.user.get('email') || options.user.get('username');
        return write({
            to: to,
            subject: 'Password Reset for ' + options.appName,
            text: 'Hi,\n\nYou requested to reset your password for ' + options.appName
                + '.\n\nClick here to reset it:\n' + options.link,
            link: options.link
        });
    }

    return {
        sendMail: sendMail,
        sendVerificationEmail: sendVerificationEmail,
        sendPasswordResetEmail: sendPasswordResetEmail
    };
}

module.exports = FileMailAdapter;
